/*
 * Prepares the page for configuration 6259 in three steps. Before loading, it expands a first ONU
 * entry whose port value is 65535 into eight per-port entries, but only for ONU type 9646. It then
 * points a table field at configuration 6256 on the same NE. Finally, it registers a relevance
 * between 6255 and 6256.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

public class VDSLPortBindingServiceProfileExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int PROFILE_CONFIG_ID = 6256;
    private static final int PROFILEID_COL = 0;
    private static final int PROFILE_NAME_COL = 1;
    private static final int ATTACH_PROFILE_NAMECOL = 5;

    @Override
    public int getConfigId() {
        return 6259;
    }

    @Override
    public boolean preHandle() {

        // 特殊处理绑定时使用0xFFFF类型的逻辑，转换为按每个端口添加业务的逻辑
        if (business.getOnuType() == 9646) {
            List<Integer[]> onuList = business.getOnuList();
            // Each entry is {slot, pon, grant, port}. For example, a first entry {3, 2, 5, 65535}
            // becomes {3,2,5,1} through {3,2,5,8}.
            if (onuList != null && onuList.size() > 0 && onuList.get(0)[3] == 65535) {
                int slotNo = onuList.get(0)[0];
                int ponId = onuList.get(0)[1];
                int grantNo = onuList.get(0)[2];
                // Slot, pon and grant are read before the clear, because clearing first would lose
                // them. Any entries after the first are dropped as well.
                onuList.clear();
                for (int i = 1; i <= 8; i++) {
                    onuList.add(new Integer[]{slotNo, ponId, grantNo, i});
                }
            }
        }

        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(PROFILE_CONFIG_ID);

        // The field is fetched with 0 as the table index and 5 as the column. Column indices 0 and
        // 1 of the 6256 page are passed as the source columns.
        boolean rtnValue = setFieldDataSrc(getFieldElement(PROFILEID_COL, ATTACH_PROFILE_NAMECOL), bizBean, PROFILEID_COL, PROFILEID_COL,
                PROFILE_NAME_COL, null
        );
        // The super step runs only when the field source setup returned true.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
         relevances.add(createRelevanceBean(business.getNeID(), 6255, PROFILE_CONFIG_ID));
        return relevances;
    }

}
