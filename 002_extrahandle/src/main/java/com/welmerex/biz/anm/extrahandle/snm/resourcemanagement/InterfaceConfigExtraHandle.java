/*
 * Before a send, writes 1 into column 0 of table 0 on each row the user selected, or on every row
 * when none is selected, then lets the superclass send; it answers for configuration 17518.
 */
package com.welmerex.biz.anm.extrahandle.snm.resourcemanagement;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class InterfaceConfigExtraHandle extends AbstractSwitchExtraHandle 
{

	@Override
	public boolean beforeSend(final boolean sendToDevice, final int[] rows) 
	{
	    // The row count is only used by the all-rows branch below.
	    final int tableRowCount = getTableRowCount(0, new int[]{});
            if(rows.length > 0)          //用户选择了操作的行
            {
                 for (int i = 0; i < rows.length; i++) 
                 {
                     // rows holds table row indices; a duplicate index just sets the same cell
                     // twice.
                     final NodeDataBean slotIndex = getNodeDataBean(0, rows[i], 0, new int[]{});
                     slotIndex.setValue(1);
                 }
            }
            else       
            {
                 for (int i = 0; i < tableRowCount; i++) 
                 {
                     final NodeDataBean slotIndex = getNodeDataBean(0, i, 0, new int[]{});
                     slotIndex.setValue(1);
                 }
            }
	    
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public int[] getConfigIds() {
		return new int[] { 17518 };
	}

}
