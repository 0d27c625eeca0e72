/*
 * Controls editing for the PBO profile of configs 1745 and 4317. A change to the mode column
 * updates which of columns 3 to 11 can be edited, and row 0 is locked after each data load.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class VDSLPBOProfileExtraHandle extends AbstractExtraHandle {

	private static final int UPBO_MODE_COL = 2;

	private static final int DEFAULT_ROW = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1745, 4317 };
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		if (curCol == UPBO_MODE_COL) {

			// Column 3 uses trigger value 2 with flag true; columns 4 to 11 use trigger value 0
			// with flag false.
			updateCellEditableStatus(tableIndex, curRow, curCol, 2L, true, UPBO_MODE_COL + 1, UPBO_MODE_COL + 1);

			updateCellEditableStatus(tableIndex, curRow, curCol, 0L, false, UPBO_MODE_COL + 2, 11);

		}

		return true;
	}
	
	// 后台控制第一条记录不可编辑
	@Override
	public boolean updateData() {
		boolean rValue = super.updateData();
		if (getTableRowCount(DEFAULT_ROW) > 0) {
			setRowEditable(DEFAULT_ROW, 0, false);
		}
		return rValue;		
	}

}
