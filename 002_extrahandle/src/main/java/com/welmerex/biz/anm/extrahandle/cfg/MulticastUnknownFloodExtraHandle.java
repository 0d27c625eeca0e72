/*
 * Ties table 0's rate-limit column to its VLAN mode. The column is editable only in mode 1 and is
 * forced to 0 in mode 2. In any other mode it is reset to 100 after an edit. updateData applies
 * this to every row while the flag is true, so stored rate limits outside mode 2 survive loading.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class MulticastUnknownFloodExtraHandle extends AbstractExtraHandle {
	private static final int VLAN_MODE_COL = 1;
	private static final int RATE_LIMIT_COL = 2;
	/**
	 * Static, so all instances share it. updateData sets it true for its pass and false once the
	 * base update returns.
	 */
	private static boolean bIsUpdata = true;
	@Override
	public int getConfigId() {
		return 10034;
	}

	@Override
	public boolean updateData() {
		bIsUpdata = true;
		for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
			updateRateLimit(mainRow);
		}
		boolean bRtn = super.updateData();
		bIsUpdata = false;

		return bRtn;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0 && curCol == VLAN_MODE_COL) {
			updateRateLimit(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 根据模式设置限速列的可编辑状态和取值
	 * @param row
	 */
	private void updateRateLimit(int row) {
		Long vlanModeLongValue = getTableLongValue(0, row, VLAN_MODE_COL);
		setColEditable(0, row, RATE_LIMIT_COL, vlanModeLongValue == 1L, getSelectMainRow());
		if (vlanModeLongValue == 2L) {
			setTableCellValue(0, row, RATE_LIMIT_COL, 0, getSelectMainRow());
		} else {
			if (!bIsUpdata) {
				setTableCellValue(0, row, RATE_LIMIT_COL, 100, getSelectMainRow());
			}
		}
	}
}
