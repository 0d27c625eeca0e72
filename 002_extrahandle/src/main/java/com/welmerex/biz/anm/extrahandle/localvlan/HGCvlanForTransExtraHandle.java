/*
 * For config 3381, translates column 1 of table 0 between the value 65535 and an empty cell.
 * updateData clears cells that hold 65535, and beforeSend writes 65535 into every null cell, so
 * the two methods must stay paired.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * HGE上联VLAN(FTTB)业务增强
 */
public class HGCvlanForTransExtraHandle extends AbstractExtraHandle {

    /** 
     * {@inheritDoc}
     */
    @Override
    public int getConfigId() {

        return 3381;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean updateData() {

        int rowCount = getTableRowCount(0, new int[] {});
        for(int i=0;i<rowCount;i++){
            NodeDataBean node = getNodeDataBean(0, i, 1,new int[]{});
            Object value = node.getValue();
            // Only Long values are checked; a null cell or a value of another type is left as it
            // is.
            if(value instanceof Long){
                Long longValue = (Long) value;
                if(longValue==65535) {
                    node.setValue(null);
                }
            }
        }
        return true;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        int rowCount = getTableRowCount(0, new int[] {});
        for(int i=0;i<rowCount;i++){
            NodeDataBean node = getNodeDataBean(0, i, 1,new int[]{});
            Object value = node.getValue();
            // Any empty cell, including one the user cleared, is filled with 65535, so no row goes
            // out with column 1 empty.
            if(value==null) {
                node.setValue((long)65535);
            }
        }
        return true;
    }
}
