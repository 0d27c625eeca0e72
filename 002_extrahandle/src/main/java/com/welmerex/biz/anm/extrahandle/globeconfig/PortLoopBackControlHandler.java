/*
 * Handles config 3179: fills the slot choices of table 0, and on each cell change updates the PON
 * value and then the ONU value from the slot.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class PortLoopBackControlHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 1;
	private static final int ONU_NO = 2;
	private static final int PORT_NO = 1;
	private static final int STATE = 1;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 3179 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		
		setSelectPair(0, SLOT_NO,1, getIntegerSelectItem(1,8,11,18));
		return rtnValue;
	}

	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		super.change(tableIndex, curRow, curCol);
		
		// PON first, then ONU, both from table 0 with the slot in column SLOT_NO.
		super.changePon(tableIndex, curRow, 0, SLOT_NO, 0, PON_NO);
		// ONU_NO is column 2, while PON_NO is column 1.
		super.changeOnu(tableIndex, curRow, 0, SLOT_NO, 0, ONU_NO);
	}
	
}
