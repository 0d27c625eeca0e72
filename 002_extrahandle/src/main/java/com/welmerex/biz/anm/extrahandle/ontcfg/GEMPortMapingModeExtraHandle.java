/*
 * After column 3 of a config 3145 table is edited, column 6 (three to the right) is made editable
 * for every value except 4. Adding rows triggers nothing extra.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class GEMPortMapingModeExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 3145;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(curCol == 3){
			Long val = getTableLongValue(tableIndex, curRow, curCol);
			//选择GEM模式时，DSCP不可编辑
			setColEditable(tableIndex, curRow, curCol+3, val != 4);
		}
		return true;
	}
	
}
