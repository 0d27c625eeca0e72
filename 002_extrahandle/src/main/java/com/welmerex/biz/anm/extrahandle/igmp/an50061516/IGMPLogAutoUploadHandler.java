/*
 * Keeps the FTP server, user name, password and upload-cycle columns of a row editable only while
 * that row's enable switch (column 3) holds 1. The rule is applied to the edited row after each
 * edit and to every row of table 0 after the page data is refreshed.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class IGMPLogAutoUploadHandler extends AbstractExtraHandle {
	private final int columnEnableSwitch = 3;
	private final int columnFtpServerAddress = 4;
	private final int columnFtpServerUserName = 5;
	private final int columnFtpServerUserPasswd = 6;
	private final int columnAutoUploadCycle = 7;
	private final int configId = 1104;

	@Override
	public int getConfigId() {
		return configId;
	}
	
	/**
	 * 编辑完成后处理
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Long.valueOf(1L).equals(...) is false for a null cell or any value other than 1, so an
		// empty switch locks the columns.
		boolean enableValue = Long.valueOf(1L).equals(getTableLongValue(tableIndex, curRow, columnEnableSwitch));
		// The editable flag covers the column span from columnFtpServerAddress to
		// columnAutoUploadCycle.
		setColsEditable(tableIndex, curRow, columnFtpServerAddress, columnAutoUploadCycle, enableValue);
		
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	/**
	 * 更新数据
	 */
	@Override
	public boolean updateData() {
		int tableIndex = 0;
		TableDataBean tableDataBean = getPageData().getTableData(0);
		// With no first table there is nothing to lock, and the method returns true without
		// calling super.updateData().
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		boolean enableValue = false;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			enableValue = Long.valueOf(1L).equals(getTableLongValue(tableIndex, rowIndex, columnEnableSwitch));
			setColsEditable(tableIndex, rowIndex, columnFtpServerAddress, columnAutoUploadCycle, enableValue);
		}
		
		return super.updateData();
	}
}
