/*
 * Links the editability of the off-time column to the laser switch column for batch config 5455.
 * The rule is applied to table 0 when data loads and to the edited row after each change of the
 * switch.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * ONU波长信号关断开关批量配置
 */
public class BatchConfigOnuLaserSwitchExtraHandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5455;

    private int ponTxSwitchCol = 4;
    private int offTimeCol = 5;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        // Applies the same rule as afterEdit when data loads, so rows start consistent before any
        // edit. The method always returns true.
        updateCellEditableStatus(0, ponTxSwitchCol, 0L, true, offTimeCol, offTimeCol);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        // Edits to any other column leave editability unchanged.
        if (curCol == ponTxSwitchCol) {
            updateCellEditableStatus(tableIndex, curRow, curCol, 0L, true, offTimeCol, offTimeCol);
        }
        return rtnValue;
    }
}
