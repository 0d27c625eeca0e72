/*
 * Reacts to edits on the two listed config pages. Only a change in column 1 updates the editable
 * state of column 2, with the range curCol+1 to curCol+1 and the value 1L.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 风扇控制方式配置界面，修改工作控制方式后更新其后一列的可编辑状态
 *
 */
public class FanControlModeExtraHandler extends AbstractExtraHandle {

    // 工作控制方式列索引
    private static final int WORK_MODE_COL = 1;
    
    @Override
	public boolean afterEdit(int row, int curRow, int curCol) {
		if(curCol == WORK_MODE_COL){						
			updateCellEditableStatus(row, curRow, curCol, 1L,curCol+1,curCol+1);	
		}
		return true;
	}
    
    @Override
    public int[] getConfigIds() {
        return new int[]{8216, 10230};
    }
}
