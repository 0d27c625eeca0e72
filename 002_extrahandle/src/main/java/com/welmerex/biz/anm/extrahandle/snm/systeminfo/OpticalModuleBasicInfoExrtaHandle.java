/*
 * Turns raw optical-module columns into display text. The three bit-rate columns show the stored
 * number times 100. The normal rate shows "N/A" unless the row's identifier column equals 3. The
 * DDM column reads a hex string as bytes and shows "Yes" if any byte is non-zero and "No" if all
 * are zero. A value it cannot read shows as an empty string. Columns not listed fall through to
 * the superclass.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;

/*
 * 光模块基本信息拓展处理
 */
public class OpticalModuleBasicInfoExrtaHandle extends AbstractSwitchExtraHandle {
	private static final int TRANSCEIVER_TYPE_COL = 2;
	private static final int TRANSCEIVER_VALUE_COL = 3;
	/**
	 * Read only by isSFP to decide whether the normal bit rate applies to a row.
	 */
	private static final int INDENTIFIER_COL = 4;
	private static final int ENCODING_TYPE_COL = 8;
	private static final int ENCODING_VALUE_COL = 9;
	private static final int NORMAL_BR_COL = 10;
	private static final int MIN_BR_COL = 11;
	private static final int MAX_BR_COL = 12;
	private static final int DDM_SUPPORT_COL = 13;
	
	@Override
	public int getConfigId() {
		return 17212;
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{NORMAL_BR_COL, MIN_BR_COL, MAX_BR_COL, DDM_SUPPORT_COL};
	}

	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		switch (column) {
		case NORMAL_BR_COL:
			// Only rows whose identifier column holds 3 show a normal bit rate.
			if (!isSFP(row)) {
				return "N/A";
			}
			return displayBR(orginalValue);
		case MIN_BR_COL:
		case MAX_BR_COL:
			return displayBR(orginalValue);
		case DDM_SUPPORT_COL:
			return displayDDMSupport(orginalValue);
		default:
			return super.convertOnDisplay(orginalValue, row, column);
		}
	}

	private String displayDDMSupport(Object orginalValue) {
		if (orginalValue instanceof String) {
			// A non-String value, or a string the helper cannot convert, gives an empty string.
			byte[] ddmBytes = SwitchHandleUtils.convertSpecifiedLengthHex((String) orginalValue);
			if (ddmBytes != null) {
				
				// 任一字节非0即表示支持
				for (byte b : ddmBytes) {
					if (b != 0) {
						return "Yes";
					}
				}
				
				return "No";
			}
		}
		return "";
	}
	
	private String displayBR(Object orginalValue) {
		Long brValue = SwitchHandleUtils.getLong(orginalValue);
		if (brValue != null) {
			// A stored 12 is shown as "1200"; a value getLong cannot read shows as an empty
			// string.
			return String.valueOf(brValue * 100);
		}
		return "";
	}
	
	private boolean isSFP(int row) {
		Long identifier = getTableLongValue(0, row, INDENTIFIER_COL, new int[0]);
		if (identifier != null && identifier.intValue() == 3) {
			return true;
		}
		return false;
	}

}
