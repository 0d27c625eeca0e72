/*
 * For config 2632, a call that adds no rows returns true at once; any positive count goes to the
 * base class.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class NMAccessControl500630ExtraHandle extends AbstractExtraHandle {
	private static final int NO = 0;

	@Override
	public int getConfigId() {
		return 2632;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int newRowCount) {
		if (newRowCount < 1) {
			return true;
		}
		return super.afterAddNewRows(tableIndex, newRowCount);
	}
}
