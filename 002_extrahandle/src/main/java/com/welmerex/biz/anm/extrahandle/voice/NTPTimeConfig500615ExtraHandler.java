/*
 * Keeps NTP row editability in step with the NTP enable and authentication enable flags, and
 * stores the time zone column as an Integer before update. afterEdit reacts only to edits of the
 * two flag columns. updateData walks every row of table 0.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class NTPTimeConfig500615ExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 648;
	public static final int COL_NTP_ENABLE = 3;
	// 时区
	public static final int COL_HOUR = 7;
	/** 列：是否启用NTP认证 */
	public static final int COL_AUTHKEY_ENABLE = 9;
	/** 列：NTP认证索引 */
	public static final int COL_AUTHKEY_ID = 10;
	/** 列：NTP认证密钥值 */
	public static final int COL_AUTHKEY_VALUE = 11;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;

		if (curCol == COL_NTP_ENABLE || curCol == COL_AUTHKEY_ENABLE) {
			Long enabled = getTableLongValue(tableIndex, curRow,COL_NTP_ENABLE);
			// A null NTP enable value returns false and leaves editability as it was.
			if(null == enabled)return false;
			boolean isEditable = (enabled != null && enabled == 1);
			// Every column from the one after NTP enable up to the auth enable column is editable
			// only when NTP enable is 1.
			setColsEditable(tableIndex, curRow, COL_NTP_ENABLE + 1,
					COL_AUTHKEY_ENABLE, isEditable);

			Long ntpClientEnabled = getTableLongValue(tableIndex, curRow,
					COL_AUTHKEY_ENABLE);
			boolean isNtpClientEditable = (ntpClientEnabled != null && ntpClientEnabled == 1);

			// Auth index and key value are editable only when both flags are 1. For example, NTP 1
			// with auth 0 keeps them locked.
			setColsEditable(tableIndex, curRow, COL_AUTHKEY_ID,
					COL_AUTHKEY_VALUE, isEditable && isNtpClientEditable);

		}
		return rtnResult;
	}

	/* 将时区列的值转换为整型后写回节点 */
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		// With no first table, nothing is converted and the update goes on.
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			Long dataValue = getTableLongValue(0, rowIndex,COL_HOUR);
			if(dataValue != null){
				// The Long is replaced by its int value, so values outside the int range wrap.
				// Null cells are left untouched.
				getNodeDataBean(0, rowIndex, COL_HOUR).setValue(dataValue.intValue());
			}
		}
		return true;
	}

}
