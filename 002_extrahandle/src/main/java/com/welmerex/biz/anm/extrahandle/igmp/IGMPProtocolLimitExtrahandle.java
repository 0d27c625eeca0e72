/*
 * Handles edits for two configuration ids: when a cell in column 0 changes, the row's editable
 * status is refreshed through the inherited updateCellEditableStatus helper.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class IGMPProtocolLimitExtrahandle extends AbstractExtraHandle {
	private final static int ENABLE_COL = 0;

	@Override
	public int[] getConfigIds() {
		return new int[]{10005, 10006};
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(curCol == ENABLE_COL){
			updateCellEditableStatus(tableIndex, curRow, ENABLE_COL, 0L, 1, 1);
		}
		return true;
	}
	
	

}
