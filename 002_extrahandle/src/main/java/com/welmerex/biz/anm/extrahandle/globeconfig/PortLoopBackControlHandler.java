package com.welmerex.biz.anm.extrahandle.globeconfig;

public class PortLoopBackControlHandler extends DefaultHandler {
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 0;
	private static final int ONU_NO = 0;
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
		
		// SLOT_NO, PON_NO and ONU_NO are all column 0. The PON change runs first, then two ONU
		// changes that differ only in their last argument, 0 and then 1.
		super.changePon(tableIndex, curRow, PON_NO, SLOT_NO, 0,0);
		super.changeOnu(tableIndex, curRow, ONU_NO, SLOT_NO, PON_NO, 0);
		super.changeOnu(tableIndex, curRow, ONU_NO, SLOT_NO, PON_NO, 1);
	}
	
}
