/*
 * For config 3376, the allocation-mode column decides whether level columns 7 through 22 of the
 * edited row can be edited.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class DBAParameterSettingsExtraHandle extends AbstractExtraHandle {
	
	/**
	 * 分配模式
	 */
	private static final int PARAMETER_MODE = 6;
	
	/**
	 * 级1
	 */
	private static final int DROPDOWN_LEVEL1 = 7;
	
	/**
	 * 级7
	 */
	private static final int DROPDOWN_LEVEL7 = 22;
	
	@Override
	public int getConfigId() {
		return 3376;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		boolean rtnResult = true;
		
		if(curCol == PARAMETER_MODE)
		{
			// A null mode returns false with nothing changed. Mode 1 makes all sixteen columns
			// editable, and any other value such as 2 locks them. Edits to other columns return
			// true.
			Long enabled = getTableLongValue(tableIndex, curRow, curCol);
			if(enabled == null)
			{
				return false;
			}
			
			boolean isEditable = (enabled == 1);
			for(int i = DROPDOWN_LEVEL1; i <= DROPDOWN_LEVEL7; i++)
			{
				NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, i);
				nodeDataBean.setEditable(isEditable);
			}
		}
		return rtnResult;
	}
}
