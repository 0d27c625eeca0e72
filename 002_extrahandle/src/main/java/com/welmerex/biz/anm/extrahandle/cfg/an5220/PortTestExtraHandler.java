/*
 * Sets table 0's maximum row count from the board type, both before first handling and on each
 * update, for configs 5631 and 5632.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableElement;

public class PortTestExtraHandler extends AbstractExtraHandle {

	private static final int CESA_ROWS = 32;
	private static final int EPMD_ROWS = 64;
	private static final int FTSA_OR_CETA_ROWS = 48;
	private static final int GS8B_ROWS = 8;

	@Override
	public int[] getConfigIds() {
		return new int[] { 5631, 5632 };
	}

	@Override
	public boolean preHandle() {
		setMaxRow();
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		setMaxRow();
		return super.updateData();
	}

	private void setMaxRow() {
		int boardType = business.getBoardType();
		TableElement table = this.getPageElement().getTableElement(0);
		// Board types without a case leave the max row count as it was.
		switch (boardType) {
		case 8101:
			table.setMaxrows(CESA_ROWS);
			break;

		case 8102:
			table.setMaxrows(EPMD_ROWS);
			break;

		// 8107 and 8113 fall through to the same limit of 48 rows.
		case 8107:
		case 8113:
			table.setMaxrows(FTSA_OR_CETA_ROWS);
			break;

		case 10279:
			table.setMaxrows(GS8B_ROWS);
			break;
		}

	}
}
