/*
 * For config 10124, columns 0 and 1 (speed button and phone number) of sub-table 1 are editable
 * only while the parent row of table 0 has "1" in column 0. updateData applies this to every main
 * row and all its sub-rows. afterEdit applies it again to the selected main row, whichever table
 * or cell was edited.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SpeedDialingExtraHandler extends AbstractExtraHandle{

	public int getConfigId() {
		return CONFIGID;
	}
	
	public boolean updateData() {
		 
		int rows = getTableRowCount(0);
		for(int row = 0; row < rows; row ++){
			boolean isEditable = "1".equals(getNodeDataBean(0, row, COL_SPEED_DIALING).getValue().toString()); 
			int subRows = getTableRowCount(1, row);
			for(int subrow = 0; subrow<subRows; subrow++) {
				setColEditable(1, subrow, COL_SPEEDBUTTON, isEditable, row);
				setColEditable(1, subrow, COL_TELNUMBER, isEditable, row);
				
			}
		}

		return super.updateData();
	}

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		// The selected main row is used, not curRow, because an edit in sub-table 1 has a sub-row
		// index.
		int mainrow = getSelectMainRow();
		boolean isEditable = "1".equals(getNodeDataBean(0, mainrow, COL_SPEED_DIALING).getValue().toString()); 
		int subRows = getTableRowCount(1, mainrow);
		for(int subrow = 0; subrow<subRows; subrow++) {
			setColEditable(1, subrow, COL_SPEEDBUTTON, isEditable, mainrow);
			setColEditable(1, subrow, COL_TELNUMBER, isEditable, mainrow);
			
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	private static final int CONFIGID = 10124;
	private static final int COL_SPEED_DIALING = 0;
	/**
	 * This shares index 0 with COL_SPEED_DIALING but refers to sub-table 1, not table 0.
	 */
	private static final int COL_SPEEDBUTTON = 0;
	private static final int COL_TELNUMBER = 1;
	

}
