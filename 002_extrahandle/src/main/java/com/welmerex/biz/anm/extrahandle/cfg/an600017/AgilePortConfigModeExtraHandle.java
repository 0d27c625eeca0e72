/*
 * Keeps the service mode column of sub-table 1 consistent with the port mode column: a port mode
 * of "0" forces service mode to 0 and locks it. updateData applies only the locking half of the
 * rule on refresh, while afterEdit and afterAddNewRows apply the full rule, which also unlocks
 * cells.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class AgilePortConfigModeExtraHandle extends AbstractExtraHandle {
	private final int configId = 5070;
	
	private final int portModeCol = 1;

	private final int serviceModeCol = 2;
	
	@Override
	public boolean updateData() {
		int tableRow=getTableRowCount(0, new int[] {});
		for (int i = 0; i < tableRow; i++) {
			int rc = getTableRowCount(0, new int[] {i});
			for (int j = 0; j < rc; j++) {
				NodeDataBean portModeNode = getNodeDataBean(1, j, portModeCol, new int[] {i});
				NodeDataBean serviceModeNode = getNodeDataBean(1, j, serviceModeCol, new int[] {i});
				Object portModeValue = portModeNode.getValue();
				// Only the locking case is handled here, so a cell locked earlier stays locked on
				// refresh even when port mode is no longer "0".
				if(portModeValue!=null&&portModeValue.toString().equals("0")){
					serviceModeNode.setValue(0);
					serviceModeNode.setEditable(false);
				}
			}
			
		}
		return super.updateData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex==1&&curCol==portModeCol){
			// Passes an empty parent path, whereas updateData and afterAddNewRows pass the main
			// row index.
			applyPortModeRule(curRow, new int[] {});
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	private void applyPortModeRule(int row, int[] parent) {
		NodeDataBean portModeNode = getNodeDataBean(1, row, portModeCol, parent);
		NodeDataBean serviceModeNode = getNodeDataBean(1, row, serviceModeCol, parent);
		Object portModeValue = portModeNode.getValue();
		// The value is compared as a string, so a numeric 0 and the text "0" both match; a null
		// value counts as non-zero and unlocks the cell.
		if(portModeValue!=null&&portModeValue.toString().equals("0")){
			serviceModeNode.setValue(0);
			serviceModeNode.setEditable(false);
		}else{
			serviceModeNode.setEditable(true);
		}
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		int tableRow=getTableRowCount(0, new int[] {});
		for (int i = 0; i < tableRow; i++) {
			int rc = getTableRowCount(0, new int[] {i});
			for (int j = 0; j < rc; j++) {
				// Re-runs the afterEdit port-mode rule under each main row so new rows start with
				// the right service-mode editability.
				applyPortModeRule(j, new int[] {i});
			}
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}
	
	@Override
	public int getConfigId() {
		return configId;
	}

}
