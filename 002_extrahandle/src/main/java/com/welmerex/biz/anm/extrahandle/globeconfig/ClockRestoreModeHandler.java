/*
 * Restricts the slot column of clock restore-mode config 3010 to the fixed choices 1, 8, 11 and
 * 18. The base setup runs first, and its result is returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class ClockRestoreModeHandler extends DefaultHandler {

	private static final int SLOT_NO = 0;
	private static final int RESTORE_MODE = 2;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3010 };
	}

	@Override
	public boolean preHandle() {		
		boolean rtnValue = super.preHandle();
		setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));
		return rtnValue;
	}

}
