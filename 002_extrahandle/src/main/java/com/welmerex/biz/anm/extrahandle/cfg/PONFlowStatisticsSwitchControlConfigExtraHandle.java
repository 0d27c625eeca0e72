/*
 * Handles configuration 3998 on table 0, where column 1 is an enable switch: a value of 0L locks
 * columns 2 and 3 of that row, and any other value unlocks them.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PONFlowStatisticsSwitchControlConfigExtraHandle 
                                        extends AbstractExtraHandle{
    
    @Override
    public int getConfigId() {
        return 3998;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(curCol==1){
            // Only switch edits matter; the base helper receives 0L and columns 2 and 3.
            this.updateCellEditableStatus(tableIndex, curRow, curCol,0L,2,3);
        }
       return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;   
        int rowCount = this.getTableRowCount(0);
        for(int i = 0 ; i<rowCount ; ++i){
            NodeDataBean enableState;
            enableState = getNodeDataBean(0, i, 1);
            // Every row must hold a non-null switch value, because equals is called on it
            // directly.
            boolean enable = !enableState.getValue().equals(0L);
            this.getNodeDataBean(0, i, 2).setEditable(enable);
            this.getNodeDataBean(0, i, 3).setEditable(enable);
        }
        return rtnValue;
    }
}
