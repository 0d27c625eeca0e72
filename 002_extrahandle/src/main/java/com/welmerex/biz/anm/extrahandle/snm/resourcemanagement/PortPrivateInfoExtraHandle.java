/*
 * For configuration 17505, shows the port description from column 1 in place of the port index in
 * column 0 of table 0. A null or empty description shows as an empty cell, so the superclass is
 * only reached for other columns.
 */
package com.welmerex.biz.anm.extrahandle.snm.resourcemanagement;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 描述: 端口扩展信息
 */

public class PortPrivateInfoExtraHandle extends AbstractSwitchExtraHandle {
    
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
            NodeDataBean nodeDataBean = getNodeDataBean(0, row, portDescCol, new int[] {});
            Object value = nodeDataBean.getValue();
	     // "".equals matches only an actual empty String, so a non-String value whose text is
	     // empty is not caught here and goes through toString.
	     if(value== null || "".equals(value))
			{
            	return "";
			}else
			{
            	return nodeDataBean.getValue().toString();
			}
        }
        
        return super.convertOnDisplay(orginalValue, row, column);
    }

    @Override
	public int[] getConfigIds() {
		return new int[] { 17505 };
	}
}
