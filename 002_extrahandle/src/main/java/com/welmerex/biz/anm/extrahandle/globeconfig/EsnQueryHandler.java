/*
 * Limits the slot column of ESN query config 4204 to slots 9 and 10. The base setup runs first,
 * and its result is returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class EsnQueryHandler extends DefaultHandler {

	private static final int SLOT_NO = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 4204 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		setSelectPair(0, SLOT_NO, 9, getIntegerSelectItem(9, 10));

		return rtnValue;
	}

}
