/*
 * Keeps the speed column (5) of table 0 editable only while the row's enable column (4) is true,
 * for config 669. updateData applies this to every row and afterEdit to the edited row. beforeSend
 * writes 0 into the speed of each disabled row before data goes out.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * Packet Rate Control
 */
public class PacketRateControl5116ExtraHandle extends AbstractExtraHandle {

	private int tableIndex = 0;

	private int enableCol = 4 ;

	private int speedcol = 5;

	@Override
	public int getConfigId() {
		return 669;
	}

	/**
	 * 数据修改后的处理
	 */
	public boolean afterEdit(int tbIndex, int curRow, int curCol) {
		boolean rtnValue = true;

		// Only edits to the enable column of table 0 change anything; the method returns true in
		// every case.
		if ((tbIndex == tableIndex) && curCol == enableCol) {
			boolean enable = this.getTableBooleanValue(tableIndex, curRow, curCol);
			setColEditable(tableIndex, curRow, speedcol, enable);
		}

		return rtnValue;
	}

	/**
	 * 更新数据处理
	 */
	public boolean updateData() {
		boolean rtnValue = true;
		int totalRowCount = configuration.getPageData().getTableData(tableIndex).getRowCount();
		for (int i = 0; i < totalRowCount; i++) {
			boolean enable = this.getTableBooleanValue(tableIndex, i, enableCol);
			setColEditable(tableIndex, i, speedcol, enable);
		}
		return rtnValue;
	}

	/**
	 * 下发前处理
	 */
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		int totalRowCount = configuration.getPageData().getTableData(tableIndex).getRowCount();
		for (int i = 0; i < totalRowCount; i++) {
			boolean enable = this.getTableBooleanValue(tableIndex, i, enableCol);
			// Enabled rows keep the speed as entered; only disabled rows get 0.
			if (!enable) {
				this.setTableCellValue(tableIndex, i, speedcol, Long.valueOf(0));
			}
		}
		return rtnValue;
	}

}
