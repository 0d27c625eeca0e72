/*
 * Attaches range-setting dialogs to two cells of config 10039 and makes sure those cells hold a
 * value before sending. afterEdit creates a dialog once per cell, for the RFI column (up to 16
 * rows) or the tone blackout column (up to 8 rows). beforeSend puts a two-byte array into any
 * value that is still null.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.LineProfileDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class VDSLLineBasicConfigExtraHandle extends AbstractExtraHandle {

	private static final int RFI_COL = 7;
	private static final int TONE_BLACKOUT_COL = 9;

	@Override
	public int[] getConfigIds() {
		return new int[] { 10039 };
	}

	@Override
	public boolean preHandle() {

		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
		// Because of the null check, a cell that already has a dialog keeps it, together with the
		// ranges entered there, on later edits.
		if (curCol == RFI_COL && atrribute.getCellModel() == null) {
			LineProfileDialog model = new LineProfileDialog(6251);
			model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.RFIRangeSet"));
			model.setMaxRow(16);
			atrribute.setCellModel(model);
		}
		if (curCol == TONE_BLACKOUT_COL && atrribute.getCellModel() == null) {
			LineProfileDialog model = new LineProfileDialog(6251);
			model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.toneBlackoutRangeSet"));
			model.setMaxRow(8);
			atrribute.setCellModel(model);
		}
		return true;
	}
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		// The row count comes from table 0, but the cells filled are in table 1, so neither column
		// is left null when sent.
		for (int row = 0; row < tableRowCount; row++) {
			NodeDataBean nodeRFI = getNodeDataBean(1, row, RFI_COL);
			if (nodeRFI != null && nodeRFI.getValue() == null) {
				nodeRFI.setValue(new byte[2]);
			}
			NodeDataBean nodeTONEBLACKOUT = getNodeDataBean(1, row, TONE_BLACKOUT_COL);
			if (nodeTONEBLACKOUT != null && nodeTONEBLACKOUT.getValue() == null) {
				nodeTONEBLACKOUT.setValue(new byte[2]);
			}
		}
		return rValue;
	}

}
