/*
 * For configs 0xC4A and 0xC9C, preHandle runs the base setup, then adds slot choices from
 * getIntegerSelectItem(1, 8, 11, 18) to column 0 of table 0.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class OnuPortLoopBackHandler extends DefaultHandler
{
	private static final int SLOT_NO  = 0;
	private static final int PON_NO  = 0;
	private static final int ONU_NO   = 0;
	private static final int STATE   = 1;
	private static final int PORT_NO  = 1;

	@Override
	public int[] getConfigIds()
	{
		return new int[] { 0xC4A, 0xC9C };
	}

	@Override
	public boolean preHandle()
	{
		boolean rtnValue = super.preHandle();
		setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));
		return rtnValue;
	}
	
	
}
