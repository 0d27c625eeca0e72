/*
 * Handles config 3764: hides column 4 of table 0 on every NE type except 253, and on each change
 * lets changePon refresh the PON value from the slot in table 0.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class PonAutoSenseOnuSwitchHandler extends DefaultHandler{
	 private static final int SLOT_NO = 0;
   private static final int PON_NO = 1;
   private static final int ENABLE = 3;
   
	@Override
	public int[] getConfigIds() {
		return new int[]{3764};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		int neNo = business.getNeType();
		// NE type 253 keeps column 4; all other types hide it.
		if (neNo != 253) {
			hideAgingTimeCol();
		}
		return rtnValue;
	}
	
	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		super.change(tableIndex, curRow, curCol);
		// Slot and PON are both read from table 0, columns SLOT_NO and PON_NO.
		super.changePon(tableIndex, curRow, 0, SLOT_NO, 0, PON_NO);
	}
	
	
	private void hideAgingTimeCol() {
		getPageElement().getTableElement(0).getFieldElement(4).setHide(true);
	}
	

}
