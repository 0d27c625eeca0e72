/*
 * After the base updateData, writes 1 into column 0 of every row of table 0 and skips rows whose
 * lookup returns null. With no page data or no table data, it returns the base result unchanged.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 声光电告警板
 *
 */
public class HCUAlarm500615ExtraHandle extends AbstractExtraHandle {
    private int slotNo = 0;
    
    /**
     * Binds this handler to a single config id.
     */
    public int[] getConfigIds(){
        return new int[]{3479};
    }
    
    @Override
    public boolean updateData() {
        boolean rtnValue = super.updateData();
        if((this.getPageData() == null) || (this.getPageData().hasTableData() == false)){
            return rtnValue;
        }
        int rowCount = this.getPageData().getTableData(0).getRowCount();
        NodeDataBean nodeDataBean = null;
        for(int index=0; index<rowCount; index++){
            nodeDataBean = this.getNodeDataBean(0, index, slotNo);
            if(nodeDataBean != null){
                nodeDataBean.setValue(1);
            }
        }
        return rtnValue;
    }

}
