/*
 * Serves config 3764. After the superclass preHandle it fills slot column 0 and PON column 1 of a
 * single table from the business bean's board number through initSlotPonInSingleTable.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class PonAutoSenseOnuSwitchHandler extends DefaultHandler
{
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 1;
	private static final int ENABLE = 3;

	@Override
	public int[] getConfigIds()
	{
		return new int[] {3764};
	}

	@Override
	public boolean preHandle()
	{
		boolean rtnValue = super.preHandle();
		this.initSlotPonInSingleTable(business.getBoardNo(), SLOT_NO, PON_NO);

		return rtnValue;
	}
	


}
