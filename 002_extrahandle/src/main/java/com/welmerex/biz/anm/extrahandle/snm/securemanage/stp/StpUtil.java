/*
 * Turns an eight-byte value into text made of byte 0's high nibble shifted left 12 (0x80 gives
 * 32768), then bytes 2 to 7 as three hex pairs; byte 1 is skipped, and a short or null array is
 * logged and gives an empty string.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.component.util.LogUtil;

public class StpUtil {
	public static String converBridge(byte[] value) {
		try {
			int i1 = (((value[0] & 0xFF) >> 4) & 0xFF) << 12;
			return i1+"."+String.format("%02x", value[2] & 0xFF)
			+String.format("%02x", value[3] & 0xFF)+"-"+
			String.format("%02x", value[4] & 0xFF)
			+String.format("%02x", value[5] & 0xFF)+"-"+
			String.format("%02x", value[6] & 0xFF)
			+String.format("%02x", value[7] & 0xFF);
		} catch (Exception e) {
			LogUtil.error(e);
		}
		return "";
	}
}
