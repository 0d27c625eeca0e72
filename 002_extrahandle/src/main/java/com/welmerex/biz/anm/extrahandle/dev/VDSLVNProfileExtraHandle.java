/*
 * Provides dialog editors for the two VN columns of configs 1749 and 4319 and prepares the table
 * for sending. afterEdit builds a cell's dialog only when the cell has none. updateData locks row
 * 0 once rows are loaded. beforeSend gives every VN cell in table 0 that is still null a two-byte
 * array.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.VNProfileDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class VDSLVNProfileExtraHandle extends AbstractExtraHandle {

	private static final int DEFAULT_ROW = 0;
	
	private static final int UP_VN_COL = 3;
	private static final int DN_VN_COL = 5;
		/**
	 * get configs which this ccs should used
	 * 
	 */
	@Override
	public int[] getConfigIds() {
		return new int[] { 1749, 4319};
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol)
				.getAtrribute();
		if (curCol == UP_VN_COL && atrribute.getCellModel() == null) {
			VNProfileDialog model = new VNProfileDialog();
			model.setStrTitle(ResourceManager.getMessage(this.getClass(),
					"title.upVNSet"));
			// Both dialogs get the same two range strings and default values 0 and -140, one per
			// entry. Only the row limit differs: 16 for up and 32 for down.
			model.setStrValueRanges(new String[] { "\"0~8191\"", "\"-140~-40\"" });
			model.setDafaultValues(new Object[] { 0, -140 });
			model.setMaxRow(16);
			atrribute.setCellModel(model);
		}
		if (curCol == DN_VN_COL && atrribute.getCellModel() == null) {
			VNProfileDialog model = new VNProfileDialog();
			model.setStrTitle(ResourceManager.getMessage(this.getClass(),
					"title.downVNSet"));
			model.setStrValueRanges(new String[] { "\"0~8191\"", "\"-140~-40\"" });
			model.setDafaultValues(new Object[] { 0, -140 });
			model.setMaxRow(32);
			atrribute.setCellModel(model);
		}

		return true;
	}

	@Override
	public boolean updateData() {
		boolean rValue = super.updateData();
		// Skipped when the table has no rows, and run only after super.updateData has reloaded
		// them.
		if (getTableRowCount(DEFAULT_ROW) > 0) {
			setRowEditable(DEFAULT_ROW, 0, false);
		}
		return rValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		// The fill runs after super.beforeSend, and that call's result is returned unchanged.
		for (int row = 0; row < tableRowCount; row++) {
			NodeDataBean nodeUPVN = getNodeDataBean(0, row, UP_VN_COL);
			if (nodeUPVN != null && nodeUPVN.getValue() == null) {
				nodeUPVN.setValue(new byte[2]);
			}
			NodeDataBean nodeDNVN = getNodeDataBean(0, row, DN_VN_COL);
			if (nodeDNVN != null && nodeDNVN.getValue() == null) {
				nodeDNVN.setValue(new byte[2]);
			}
		}
		return rValue;

	}
}
