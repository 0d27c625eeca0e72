/*
 * Locks the column right after the loopback enable column when that cell reads 0 on config 1471,
 * and unlocks it for any other value.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class PortLoopbackFor1516ExtraHandle extends AbstractExtraHandle {

    //环回使能列索引
	private int loopbackEnableCol = 6;
	
	@Override
	public int getConfigId() {
		return 1471;
	}

	/**
	 * 编辑后触发事件。
	 * 
	 * @param curRow 当前行索引。
	 * @param curCol 当前列索引。
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
	    if (curCol == loopbackEnableCol) {
	    	Long loopbackEnable = getTableLongValue(tableIndex, curRow, curCol);
	        // A null cell falls to the else branch, so an unset value leaves the next column
	        // editable.
	        if (loopbackEnable != null && loopbackEnable.longValue() == 0L) {
	        	setColEditable(tableIndex, curRow, curCol + 1, false);
	        } else {
	        	setColEditable(tableIndex, curRow, curCol + 1, true);
	        }
	    }
	    return true;
	}

}
