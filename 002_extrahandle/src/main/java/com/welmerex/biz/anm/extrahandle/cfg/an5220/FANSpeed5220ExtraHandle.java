/*
 * Fan speed configuration 5644: after the work mode in column 1 is edited,
 * updateCellEditableStatus ties whether column 2, the manual speed value, is editable to mode
 * value 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class FANSpeed5220ExtraHandle extends AbstractExtraHandle{  
	
	private static final int WORK_MODE_COL = 1;

	@Override
	public int[] getConfigIds() {
		//风扇调速配置
		return new int[] { 5644};
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {	
		if (curCol == WORK_MODE_COL) {
			//工作模式为手动模式时，手动转速值可编辑
			updateCellEditableStatus(tableIndex, curRow, curCol, 1L, curCol+1, curCol+1);
		}
		return true;
	}
}
