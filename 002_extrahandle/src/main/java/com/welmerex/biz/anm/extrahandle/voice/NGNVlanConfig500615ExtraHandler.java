/*
 * Checks edits to the uplink SVLAN column. When its value is 0, the row's protocol-control VID and
 * RTP VID must be equal; otherwise an error is shown and validation fails. Edits to any other
 * column pass.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class NGNVlanConfig500615ExtraHandler extends AbstractExtraHandle {
	public static final int CONFIG_ID = 750;

	/** 列：上行svlan */
	public static final int COL_UPLINKTAG = 8;
	/** 列：协议控制vid */
	public static final int COL_PROTOCOL_VID = 3;
	/** 列：RTPvid */
	public static final int COL_RTP_VID = 5;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		if (curCol == COL_UPLINKTAG) {
			Long mode = getTableLongValue(tableIndex, curRow, curCol);
			// A null value fails without showing a message.
			if(null == mode)return false;
			// Example: mode 0 with VIDs 100 and 200 fails. longValue throws if either VID cell is
			// null.
			if (mode == 0
					&& getTableLongValue(tableIndex, curRow, COL_PROTOCOL_VID).longValue() != getTableLongValue(
							tableIndex, curRow, COL_RTP_VID).longValue()) {
				handErrorMag(ResourceManager.getMessage(
						NGNVlanConfig500615ExtraHandler.class, "vipDifError"));
				rtnResult = false;
			}
		}
		return rtnResult;
	}

}
