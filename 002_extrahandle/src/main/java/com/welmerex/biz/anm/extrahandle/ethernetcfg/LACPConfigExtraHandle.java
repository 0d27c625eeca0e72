/*
 * Handles config 3171: after column 0 of the offset first table changes, column 1 of that row is
 * locked when MiscUtils.isZero reports the value as zero, and is editable otherwise.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;

/**
 * IEEE标准lacp特性
 */
public class LACPConfigExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 3171;
	}

	@Override
	public boolean preHandle() {
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		// With an offset of 1, only edits in table 1 react.
		if(tableIndex==0+getTableIndexOffset()&&curCol==0)
		{
			Long lacpSwitch = getTableLongValue(tableIndex, curRow, 0);
			boolean isEditable = true;
			if(MiscUtils.isZero(lacpSwitch))
				isEditable = false;
			setColEditable(tableIndex, curRow, 1, isEditable);
		}
		return true;
	}
	
	
}
