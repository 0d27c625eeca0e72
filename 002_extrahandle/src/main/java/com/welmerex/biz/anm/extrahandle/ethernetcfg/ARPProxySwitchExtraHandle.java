/*
 * Ties the editability of a row's second column to the switch in column 0 for config 3464. After
 * column 0 is edited, a zero value locks the next column and any other value unlocks it.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;

public class ARPProxySwitchExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 3464;
	}

	/**
	 * 	当管理开关置为使能时，模式可编辑
		当管理开关置为去使能时，模式不可编辑
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (curCol == 0) {
			Long enabled = getTableLongValue(tableIndex, curRow, curCol);
			boolean isEditable = true;
			if(MiscUtils.isZero(enabled)){
				isEditable = false;
			}
			
			setColEditable(tableIndex, curRow, curCol + 1, isEditable);
		}
		
		return true;
	}
}
