/*
 * Holds one static TimingSetting for the whole process; MoreSettingDialog loads it and saves into
 * it.
 */
package com.welmerex.biz.anm.onu;

public class MoreSettingCacheData {
	private static TimingSetting timingSetting = new  TimingSetting();
	public static TimingSetting getTimingSetting() {
		return timingSetting;
	}
}
