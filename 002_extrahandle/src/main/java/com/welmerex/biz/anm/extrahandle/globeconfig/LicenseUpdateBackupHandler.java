/*
 * Limits the slot column of license update/backup config 4202 to slots 9 and 10, then calls
 * setIPv6HeadData. The base setup runs first, and its result is returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class LicenseUpdateBackupHandler extends DefaultHandler {

	private static final int FILE_TYPE = 0;
	private static final int SLOT_NO = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 4202 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		setSelectPair(0, SLOT_NO, 9, getIntegerSelectItem(9, 10));
		setIPv6HeadData();
		
		return rtnValue;
	}
}
