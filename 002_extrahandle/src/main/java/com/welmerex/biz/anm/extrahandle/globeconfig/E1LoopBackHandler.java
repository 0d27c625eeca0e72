/*
 * Registers E1 loopback configs 3007, 3006 and 3759 with default handling. After new rows are
 * added, the base handling runs, but its result is ignored and true is always returned.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class E1LoopBackHandler extends DefaultHandler {
	
	private static final int SLOT_NO = 0;
	private static final int E1_NO = 0;
	private static final int STATE = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3007, 3006, 3759 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		super.afterAddNewRows(tableIndex, rowCount);
		
		return true;
	}
	
}
