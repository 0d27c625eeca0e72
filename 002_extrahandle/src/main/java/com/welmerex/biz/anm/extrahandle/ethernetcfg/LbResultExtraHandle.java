/*
 * In preHandle, copies three values from the business user object into the first row of table 0
 * for configuration 3102: the MD index goes to column 1, the MA index to column 2 and the MEP id
 * to column 3. The result is always true.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

public class LbResultExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID = 3102;

    /**
     * Table 0 and the column indexes written by preHandle; none of them is reassigned.
     */
    private int tableIndex1 = 0;

    private int mdIndex = 1;

    private int maIndex = 2;

    private int mepId = 3;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex1)
                .getNodeData(0, mdIndex);

        NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex1)
                .getNodeData(0, maIndex);

        NodeDataBean mepIdNodeBean = getPageData().getTableData(tableIndex1)
                .getNodeData(0, mepId);

        // 从userObject中获取传入的参数
        List<Object> objs = (List<Object>) business.getUserObject();

        // The user object must be a List. When it has entries, items 0, 1 and 2 are read as Long
        // in MD, MA, MEP order. An empty list leaves the row unchanged.
        if (!objs.isEmpty()) {
            Long mdLong = (Long) ((List<Object>) business.getUserObject())
                    .get(0);

            Long maLong = (Long) ((List<Object>) business.getUserObject())
                    .get(1);

            Long mepIdLong = (Long) ((List<Object>) business.getUserObject())
                    .get(2);

            mdIndexNodeBean.setValue(mdLong);

            maIndexNodeBean.setValue(maLong);

            mepIdNodeBean.setValue(mepIdLong);
        }

        return rtnValue;
    }
}
