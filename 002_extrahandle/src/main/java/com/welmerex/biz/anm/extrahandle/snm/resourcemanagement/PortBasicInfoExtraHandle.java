/*
 * Shows each port's description in place of its index in column 0 of table 0, for configuration
 * 17503. When a row's description in column 1 is null, the superclass formats the index cell
 * instead.
 */
package com.welmerex.biz.anm.extrahandle.snm.resourcemanagement;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 描述: 端口基本信息
 */

public class PortBasicInfoExtraHandle extends AbstractSwitchExtraHandle {
    
    private final int portIndexCol = 0;
    private final int portDescCol = 1;

    @Override
    public int[] getConvertColumns() {
        return new int[] { portIndexCol };
    }
    
    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if(column == portIndexCol)
        {
            // Reads the same row's description cell; an empty string is shown as is, unlike a
            // null.
            NodeDataBean nodeDataBean = getNodeDataBean(0, row, portDescCol, new int[] {});
            Object value = nodeDataBean.getValue();
            if (value != null) {
                return nodeDataBean.getValue().toString();
            }
        }
        
        return super.convertOnDisplay(orginalValue, row, column);
    }

    @Override
	public int[] getConfigIds() {
		return new int[] { 17503 };
	}

}
