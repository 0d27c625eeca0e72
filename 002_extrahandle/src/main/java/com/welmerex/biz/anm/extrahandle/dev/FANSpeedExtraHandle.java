/*
 * Sets up fan speed config 2654: editing work-mode column 0 in any table updates the editable
 * state of column 5 in that row.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 风扇速度设置
 */
public class FANSpeedExtraHandle extends AbstractExtraHandle {

    private static final int WORK_MODE_COL = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 2654 };
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if (curCol == WORK_MODE_COL) {
            // 根据工作模式更新第5列的可编辑状态
            updateCellEditableStatus(tableIndex, curRow, curCol,
                Long.valueOf(1L), curCol + 5,
                curCol + 5);
        }

        return true;
    }
}
