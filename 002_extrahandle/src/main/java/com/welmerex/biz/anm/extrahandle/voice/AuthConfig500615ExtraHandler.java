/*
 * After an edit in column 3 of config 649, reads that cell as a Long and unlocks the cells from
 * column 4 through column 7 of the same row only when the value is exactly 1; a null or any other
 * value locks them, and afterEdit always returns true.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 鉴权配置
 */
public class AuthConfig500615ExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 649;
	public final static int COL_ENABLE = 3;
	public final static int COL_EXCHANGEP = 7;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	/**
	 * 是否启用为是时，启用认证时间（交换比例）
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		if (curCol == COL_ENABLE) {
			Long enabled = getTableLongValue(tableIndex, curRow, curCol);
			boolean isEditable = enabled != null && enabled == 1 ;
			setColsEditable(tableIndex, curRow, COL_ENABLE+1,COL_EXCHANGEP,isEditable);
		}
		return rtnResult;
	}


}
