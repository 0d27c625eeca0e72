/*
 * Adjusts which keep-alive cells are editable after a cell is edited, for the four configurations
 * that getConfigIds returns. For configuration 5844 it reads column 6 and locks or unlocks columns
 * 7 and 8. For the others it reacts only to edits of column 5 and hands columns 6 to 7 to
 * updateCellEditableStatus, together with the value 0.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class MegacoMGCPSoftSwitchConfigExtraHandle extends AbstractExtraHandle {

    private static final int KEEP_ALIVE_COL = 5;

    private static final int KEEP_ALIVE_COL1 = 6;

    public int[] getConfigIds() {
        int[] configIds = { 1649, 3403, 5651, 5844 };

        return configIds;
    }

    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Configuration 5844 rechecks column 6 on every edit, whatever curCol is. A value of 1 or
        // 2 unlocks columns 7 and 8, 0 locks them, and null or any other value leaves them as they
        // are.
        if (business.getConfigID() == 5844) {
            Long keepAliveValue = getTableLongValue(tableIndex, curRow, KEEP_ALIVE_COL1);
            if (keepAliveValue != null && (keepAliveValue == 1 || keepAliveValue == 2)) {
                setColsEditable(tableIndex, curRow, KEEP_ALIVE_COL1 + 1, KEEP_ALIVE_COL1 + 2, true);
            }
            else if (keepAliveValue != null && keepAliveValue == 0) {
                setColsEditable(tableIndex, curRow, KEEP_ALIVE_COL1 + 1, KEEP_ALIVE_COL1 + 2, false);
            }
        }
        else if (business.isGeneralConfig()) {
            if (curCol == KEEP_ALIVE_COL) {
                updateCellEditableStatus(tableIndex, curRow, KEEP_ALIVE_COL, 0L, KEEP_ALIVE_COL + 1, KEEP_ALIVE_COL + 2);
            }
        }
        else {
            if (curCol == KEEP_ALIVE_COL) {
                // Outside general configuration the currently selected main row is passed as well.
                updateCellEditableStatus(tableIndex, curRow, KEEP_ALIVE_COL, 0L, KEEP_ALIVE_COL + 1, KEEP_ALIVE_COL + 2,
                        getSelectMainRow());
            }
        }
        return true;
    }

}
