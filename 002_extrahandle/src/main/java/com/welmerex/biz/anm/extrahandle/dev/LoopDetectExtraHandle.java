/*
 * Handles column 6 the same way as LoopDetect5506ExtraHandle1, but for three config ids. An edit
 * there passes the cell, 0L and column 7 twice to updateCellEditableStatus, and the method always
 * returns true.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 环回检测
 *
 */
public class LoopDetectExtraHandle extends AbstractExtraHandle {

    private static final int COL_DETECT_ENABLE = 6;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1695, 2321, 5537 };
    }

    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == COL_DETECT_ENABLE) {

            updateCellEditableStatus(tableIndex, curRow, curCol, 0L, curCol + 1,curCol+1);

        }
        return true;
    }
}
