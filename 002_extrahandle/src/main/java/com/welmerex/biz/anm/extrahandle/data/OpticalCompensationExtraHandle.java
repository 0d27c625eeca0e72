/*
 * Ties the speed cell of each entry in table 1 to that entry's enable cell, for the five config
 * ids returned below. An enable value of 0 locks the speed cell and clears it. Any other Long
 * unlocks it. updateData applies this to every nested entry under every table-0 row and keeps the
 * loaded speeds. afterEdit re-evaluates only the edited row, and a nonzero enable there also
 * resets speed to 150.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 光通道补偿
 */
public class OpticalCompensationExtraHandle extends AbstractExtraHandle {
	@Override
	public int[] getConfigIds(){
		return new int[] { 3061,3482,3033,1510,1511};
	}
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 1 && curCol == 1) {
			// curRow is an int, so this resolves to the single-row overload, not the boolean one.
			changeEnable(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	public boolean updateData() {
		changeEnable(false);
		return true;
	}
	
	/**
	 * Each table-0 row i owns nested table-1 rows j, addressed through the parent path {i}.
	 * setValue only matters when enabling: false leaves the existing speed as is, true writes 150.
	 */
	private void changeEnable(boolean setValue) {
		int rowCount = this.getTableRowCount(0, new int[0]);
		for(int i = 0;i < rowCount;i++) {
			int count = this.getTableRowCount(1, new int[]{i});
			for(int j = 0;j < count;j++) {
				NodeDataBean enableNode = this.getNodeDataBean(1, j, 1, new int[]{i});
				if(enableNode != null) {
					Object value = enableNode.getValue();
					// A null or non-Long enable value skips the entry, leaving its speed cell
					// unchanged.
					if(value != null && value instanceof Long) {
						long enable = (Long)enableNode.getValue();
						NodeDataBean speedNode = this.getNodeDataBean(1, j, 2, new int[]{i});
						if(enable == 0) {
							speedNode.setEditable(false);
							speedNode.setValue(null);
						}else {
							speedNode.setEditable(true);
							if(setValue) {
								speedNode.setValue(new Long(150));
							}
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 * 更改enable跟speed属性
	 * @param row
	 */
	private void changeEnable(int row) {
		// Reads table 1 directly with no parent path, then scans its rows until j equals row, so
		// only that one row changes.
		TableDataBean tableData = this.getPageData().getTableData(1);
		int count = tableData.getRowCount();
		for(int j = 0;j < count;j++) {
			if(j == row) {
				NodeDataBean rowData = tableData.getNodeData(j);
				NodeDataBean enableNode = rowData.getChildAt(1);
				if(enableNode != null) {
					Object value = enableNode.getValue();
					if(value != null && value instanceof Long) {
						long enable = (Long)enableNode.getValue();
						NodeDataBean speedNode = rowData.getChildAt(2);
						if(enable == 0) {
							speedNode.setEditable(false);
							speedNode.setValue(null);
						}else {
							speedNode.setEditable(true);
							speedNode.setValue(new Long(150));
						}
					}
				}
			}
		}
	}

}
