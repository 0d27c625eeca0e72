/*
 * Keeps the period and policy columns of table 0 editable only while the switch column holds 1.
 * Every main row is evaluated on refresh, and the edited row is evaluated after a switch change.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 关联 防DoS攻击开关配置
 */
public class AntiDOSAttackSwitchExtraHandle extends AbstractExtraHandle {
    private static final int SWITCH_COL = 0;
    private static final int PERIOD_COL = 1;
    private static final int POLICY_COL = 2;

    @Override
    public int getConfigId() {
        return 7000;
    }

    @Override
    public boolean updateData() {
        for (int mainRow = 0; mainRow < getTableRowCount(0, new int[0]); mainRow++) {
            updateColsEditable(mainRow);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == SWITCH_COL) {
            updateColsEditable(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 开关为1时周期和策略列可编辑，否则不可编辑
     *
     * @param row 行号
     */
    private void updateColsEditable(int row) {
        Long switchLongValue = getTableLongValue(0, row, SWITCH_COL, new int[0]);
        // A null switch value leaves both columns as they were; any other value than 1, such as 0,
        // locks them.
        if (switchLongValue != null) {
            setColEditable(0, row, PERIOD_COL, switchLongValue == 1, getSelectMainRow());
            setColEditable(0, row, POLICY_COL, switchLongValue == 1, getSelectMainRow());
        }
    }
}
