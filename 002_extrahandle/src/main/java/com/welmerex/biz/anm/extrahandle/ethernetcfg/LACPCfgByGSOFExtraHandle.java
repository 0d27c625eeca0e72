/*
 * Handles config 1942: editing table 0 column 2 makes column 3 of that row editable only while the
 * value is nonzero, and afterEdit returns true without calling super.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class LACPCfgByGSOFExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 1942;
	}

	@Override
	public boolean preHandle() {
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		//第3列的lacp开关的值改变后将第4列的lacp聚合组id的编辑状态进行控制
		if(tableIndex==0&&curCol==2)
		{
			Long lacpSwitch = getTableLongValue(tableIndex, curRow, curCol);
			setColEditable(tableIndex, curRow, curCol+1, lacpSwitch!=0);
		}
		return true;
	}
	
	
}
