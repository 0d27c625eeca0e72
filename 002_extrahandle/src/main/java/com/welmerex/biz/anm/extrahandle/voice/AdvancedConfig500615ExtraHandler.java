/*
 * After an edit in column 0 of config 2005, reads that cell as a Long and lets column 1 of the
 * same row be edited only when the value is exactly 1; a null or any other value locks it, and
 * afterEdit always returns true.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 高级配置
 */
public class AdvancedConfig500615ExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 2005;
	public final static int COL_CWCONFMODE = 0;
	public final static int COL_CONFERENCEURI = 1;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	/**
	 * 组呼方式为已登记号码时，已登记号码URI才可用
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		if (curCol == COL_CWCONFMODE) {
			Long enabled = getTableLongValue(tableIndex, curRow, curCol);
			boolean isEditable = enabled != null && enabled == 1 ;
			setColsEditable(tableIndex, curRow, COL_CONFERENCEURI,COL_CONFERENCEURI,isEditable);
		}
		return rtnResult;
	}


}
