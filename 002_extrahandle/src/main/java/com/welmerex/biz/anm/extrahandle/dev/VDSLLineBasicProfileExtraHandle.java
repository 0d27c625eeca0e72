/*
 * Handles the line profile tables for configs 1754, 4315 and 6255, which hold RFI and tone
 * blackout ranges in cells edited through dialogs. preHandle must set the column indexes first,
 * because afterEdit and beforeSend read them. updateData locks row 0 after each reload. beforeSend
 * puts a two-byte array into any range cell of table 0 that is still null.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.LineProfileDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class VDSLLineBasicProfileExtraHandle extends AbstractExtraHandle {

	// 全局模板下column号不同
	private int rfiCol = 8;
	private int toneBlackoutCol = 10;
	private static final int DEFAULT_ROW = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1754, 4315, 6255 };
	}

	@Override
	public boolean preHandle() {

		if (isGlobalConfig()) {
			rfiCol += 2;
			toneBlackoutCol += 2;
		}

		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		NodeAttribute atrribute = getNodeDataBean(tableIndex, curRow, curCol).getAtrribute();
		// The dialog is built only while the cell has no model, so later edits keep the first one.
		// RFI allows 16 rows and tone blackout allows 8.
		if (curCol == rfiCol && atrribute.getCellModel() == null) {
			LineProfileDialog model = new LineProfileDialog();
			model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.RFIRangeSet"));
			model.setMaxRow(16);
			atrribute.setCellModel(model);
		}
		if (curCol == toneBlackoutCol && atrribute.getCellModel() == null) {
			LineProfileDialog model = new LineProfileDialog();
			model.setStrTitle(ResourceManager.getMessage(this.getClass(), "title.toneBlackoutRangeSet"));
			model.setMaxRow(8);
			atrribute.setCellModel(model);
		}
		return true;
	}

	// 后台控制第一条记录不可编辑
	@Override
	public boolean updateData() {
		boolean rValue = super.updateData();
		// Row 0 is locked only when the table has rows, and only after super.updateData has
		// reloaded them.
		if (getTableRowCount(DEFAULT_ROW) > 0) {
			setRowEditable(DEFAULT_ROW, 0, false);
		}
		return rValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rValue = super.beforeSend(sendToDevice, rows);
		int tableRowCount = getTableRowCount(0);
		for (int row = 0; row < tableRowCount; row++) {
			NodeDataBean nodeRFI = getNodeDataBean(0, row, rfiCol);
			if (nodeRFI != null && nodeRFI.getValue() == null) {
				nodeRFI.setValue(new byte[2]);
			}
			NodeDataBean nodeTONEBLACKOUT = getNodeDataBean(0, row, toneBlackoutCol);
			if (nodeTONEBLACKOUT != null && nodeTONEBLACKOUT.getValue() == null) {
				nodeTONEBLACKOUT.setValue(new byte[2]);
			}
		}
		return rValue;

	}

	/**
	 * 是否为全局配置
	 * 
	 * @return
	 */
	public boolean isGlobalConfig() {
		return ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
	}

}
