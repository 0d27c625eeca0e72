/*
 * Adjusts editability when the detect-enable column 6 of table 0 changes, passing 0 and column 7
 * to updateCellEditableStatus. afterEdit returns true without calling the base method.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class LoopDetectExtraHandle extends AbstractExtraHandle {

    private static final int COL_DETECT_ENABLE = 6;

    @Override
    public int getConfigId() {
        return 2321;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == COL_DETECT_ENABLE) {
            updateCellEditableStatus(tableIndex, curRow, curCol, 0L, curCol + 1, curCol + 1);
        }
        return true;
    }
}
