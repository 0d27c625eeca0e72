/*
 * Serves configs 10125 and 5858. In table 0, the four columns after the session timer column stay
 * editable only while the timer value is "1". Rows whose minimum session expiry exceeds the
 * session expiry are rejected. The column indexes default to 0, 1 and 2 and shift to 2, 3 and 4
 * for config 5858. updateData and afterEdit both apply that shift, so each works whichever runs
 * first. updateData checks every row and stops at the first bad one. afterEdit checks only the
 * edited row, and only when an expiry column changed.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class SessionTimerConfigExtraHandler  extends AbstractExtraHandle {
	
	/**
	 * These defaults fit config 10125. They are overwritten for 5858 and never reset.
	 */
	private int sessionTimerCol = 0;
	private int sessionExpiresCol = 1;
	private int minSessionExpiresCol = 2;
	
	public int[] getConfigIds() {
		return new int[]{10125, 5858};
	}

	public boolean updateData() {
		if(business.getConfigID() == 5858) {
			sessionTimerCol = 2;
			sessionExpiresCol = 3;
			minSessionExpiresCol = 4;
		
		}
		int rows = getTableRowCount(0);
		for(int row = 0; row < rows; row ++){
			// For config 5858 the range passed is columns 3 to 6, enabled only when column 2 holds
			// "1".
			setColsEditable(0, row, sessionTimerCol + 1, sessionTimerCol+4, "1".equals(getNodeDataBean(0, row, sessionTimerCol).getValue().toString()));
			// Both values are parsed as long, so an empty or non-numeric cell throws
			// NumberFormatException.
			long expirse = Long.parseLong(getNodeDataBean(0, row, sessionExpiresCol).getValue().toString());
			long minexpirse = Long.parseLong(getNodeDataBean(0, row, minSessionExpiresCol).getValue().toString());
			if(minexpirse > expirse){
				// row+1 is added before the string concatenation, so row 0 is reported as "1".
				getErrorInfo().add(ResourceManager.getBundle(getClass()).getString("prompt.SessionTimerConfig").replace("{row}", row+1+""));
				return false;
			}
		}
		return super.updateData();
	}

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(business.getConfigID() == 5858) {
			sessionTimerCol = 2;
			sessionExpiresCol = 3;
			minSessionExpiresCol = 4;
		
		}
		if(tableIndex == 0 && curCol == sessionTimerCol){
			setColsEditable(0, curRow, sessionTimerCol + 1, sessionTimerCol + 4, "1".equals(getNodeDataBean(0, curRow, sessionTimerCol).getValue().toString()));
		}else if(tableIndex == 0 && (curCol == sessionExpiresCol || curCol == minSessionExpiresCol)){
			long expirse = Long.parseLong(getNodeDataBean(0, curRow, sessionExpiresCol).getValue().toString());
			long minexpirse = Long.parseLong(getNodeDataBean(0, curRow, minSessionExpiresCol).getValue().toString());
			if(minexpirse > expirse){
				getErrorInfo().add(ResourceManager.getBundle(getClass()).getString("prompt.SessionTimerConfig").replace("{row}", curRow+1+""));
				return false;
			}
		}else{
			//do nothing
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
}
