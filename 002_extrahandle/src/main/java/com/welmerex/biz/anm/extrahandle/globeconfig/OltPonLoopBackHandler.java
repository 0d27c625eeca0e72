/*
 * For configs 0xD9E and 0x4C3, change runs the base handling, then calls changePon with slot
 * column 0 and PON column 1, both in table 0. preHandle adds nothing to the base.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class OltPonLoopBackHandler extends DefaultHandler 
{
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 1;
	
	
	@Override
	public int[] getConfigIds() {
		return new int[]{0xD9E,0x4C3};
	}
	
	@Override
	public boolean preHandle() 
	{
		return super.preHandle();
	}
	
	@Override
	protected void change(int tableIndex, int curRow, int curCol) 
	{
		super.change(tableIndex, curRow, curCol);
		changePon(tableIndex, curRow, 0, SLOT_NO, 0, PON_NO);
		
	}

}
