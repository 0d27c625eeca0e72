/*
 * Before the MEP query page is handled, copies the MD index, MA index and MEP ID passed in through
 * the business user object into the single row of table 0.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

public class InquiryMepStatusExtraHandle extends AbstractExtraHandle {
    public static final int CONFIG_ID = 4286;

    /**
     * mep全局查询配置表
     */
    private int           tableIndex1     = 0;

    private int           mdIndex = 1;

    private int           maIndex = 2;
    
    private int mepId = 3;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;

        NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, mdIndex);
        NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, maIndex);
        NodeDataBean mepIdNodeBean = getPageData().getTableData(tableIndex1).getNodeData(0, mepId);
        
        // The user object must be a List whose first three elements are Long values, in MD, MA,
        // MEP order. Fewer elements throw IndexOutOfBoundsException, other types throw
        // ClassCastException, and an empty list leaves row 0 unchanged. super.preHandle is not
        // called, and the result is always true.
        List<Object> objs = (List<Object>) business.getUserObject();
        if(!objs.isEmpty()){
            Long mdLong = (Long) ((List<Object>) business.getUserObject()).get(0);
            Long maLong = (Long) ((List<Object>) business.getUserObject()).get(1);
            Long mepIdLong = (Long) ((List<Object>) business.getUserObject()).get(2);
            
            mdIndexNodeBean.setValue(mdLong);
            maIndexNodeBean.setValue(maLong);
            mepIdNodeBean.setValue(mepIdLong);
        }
        
        
        return rtnValue;
    }

}
