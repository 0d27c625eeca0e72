/*
 * Configures the page for config id 3316 on top of DefaultHandler. After the default preparation,
 * it pairs the slot column with the ONU type column using integer ONU options.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class AuthedOnuInfoHandler extends DefaultHandler {

private static final int SLOT_NO = 0;
private static final int PON_NO = 1;
private static final int ONU_NO = 2;
private static final int ONU_TYPE = 10;


	@Override
	public int[] getConfigIds() {
		final int[] ids = new int[1];
		ids[0] = 3316;
		return ids;
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		setSelectPair(SLOT_NO, ONU_TYPE, getOnuSelectItemInteger());
		return rtnValue;
	}

	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		// The superclass change runs first. Then changePon and changeOnu are called with slot
		// column 0 in the first three positions and the PON or ONU column last.
		super.change(tableIndex, curRow, curCol);
		super.changePon(tableIndex, curRow, SLOT_NO, SLOT_NO, SLOT_NO, PON_NO);
		super.changeOnu(tableIndex, curRow, SLOT_NO, SLOT_NO, SLOT_NO, ONU_NO);
	}

}
