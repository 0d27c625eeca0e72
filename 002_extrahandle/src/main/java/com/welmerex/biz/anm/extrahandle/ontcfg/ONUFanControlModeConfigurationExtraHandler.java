/*
 * For config 6899, locks the speed-level column of table 1 while that table's work-mode column
 * holds 1, and unlocks it for any other value or an empty cell. The check runs after every edit.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * ONU 风扇控制模式配置
 *
 */
public class ONUFanControlModeConfigurationExtraHandler extends
        AbstractExtraHandle {

    private final int tableIndex = 1;

    private final int workModeCol = 1;

    private final int speedLeveCol = 2;

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
     */
    @Override
    public int getConfigId() {
        return 6899;
    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int, int, int)
     */
    @Override
    public boolean afterEdit(int tbIndex, int curRow, int curCol) {
        // Only edits to the work-mode column react. No row index is passed to setColEditable.
        if (tableIndex == tbIndex && curCol == workModeCol) {
            Long value = getTableLongValue(tableIndex, curRow, curCol);
            if (value != null && value.longValue() == 1L) {
                setColEditable(tableIndex, speedLeveCol, false);
            } else {
                setColEditable(tableIndex, speedLeveCol, true);
            }
        }
        return true;
    }

}
