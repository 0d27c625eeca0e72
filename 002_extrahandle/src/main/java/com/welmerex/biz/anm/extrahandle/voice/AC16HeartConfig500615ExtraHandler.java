/*
 * After an edit in column 3 of config 654, reads that cell as a Long and sets whether the cells
 * from column 4 through column 5 of the same row can be edited; afterEdit always returns true.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * A16心跳配置
 */
public class AC16HeartConfig500615ExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 654;
	public final static int COL_ENABLE = 3;
	public final static int COL_TIMEOUT = 5;

	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	/**
	 * 是否启用，为否时，禁用心跳周期和超时阈值
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		if (curCol == COL_ENABLE) {
			Long enabled = getTableLongValue(tableIndex, curRow, curCol);
			// A null value or 2 locks the range, and any other value, such as 1, unlocks it.
			boolean isEditable = enabled != null && enabled != 2;
			setColsEditable(tableIndex, curRow, COL_ENABLE+1,COL_TIMEOUT,isEditable);
		}
		return rtnResult;
	}


}
