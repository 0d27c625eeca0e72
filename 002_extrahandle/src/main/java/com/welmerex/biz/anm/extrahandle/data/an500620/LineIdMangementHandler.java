/*
 * Makes the access node and frame columns of each row in table 0 editable only while at least one
 * of its two enable flags is non-zero. updateData applies this rule to every row when data loads,
 * and afterEdit applies it again to the edited row when either flag column changes.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class LineIdMangementHandler extends AbstractExtraHandle {
    
	private int tableIndex1 = 0;
	
	private int option82EnableCol = 6;
	private int pppoEEnableCol = 7;
	private int accessNodeIdCol = 8;
	private int antframeCol = 10;
	
	@Override
	public int[] getConfigIds() {
		return new int[] {1697,2282};
	}
	
	@Override
	public boolean updateData() {

		int rowCount = getTableRowCount(tableIndex1);
		
		for (int row=0; row<rowCount; row++){
			updateTableByEnable(row);
		}
	    return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
	    if (tableIndex == tableIndex1 && (curCol == option82EnableCol || curCol == pppoEEnableCol) ){
	    	updateTableByEnable(curRow);
	    }
	    
		return true;
	}
	
	/**
	 * Both flags are read as Long values, and columns 8 and 10 are passed to setColsEditable as
	 * the bounds that are locked or unlocked together.
	 */
	private void updateTableByEnable(int curRow){
		
		Long option82EnableValue = getTableLongValue(tableIndex1, curRow, option82EnableCol );
		
		Long pppoEEnableValue = getTableLongValue(tableIndex1, curRow, pppoEEnableCol );
		// Only the case where both flags are 0 locks the columns; flags (0,1), (1,0) or (1,1)
		// leave them editable.
		if ( option82EnableValue == 0 && pppoEEnableValue == 0){
			setColsEditable(tableIndex1, curRow, accessNodeIdCol, antframeCol, false );
		}else{
			setColsEditable(tableIndex1, curRow, accessNodeIdCol, antframeCol, true );
		}
	}
}
