/*
 * Keeps the cycle and activation-time columns on config 5504 editable only when a row's save
 * frequency is not 1. In a general config it works on table 0 alone. In a multi-block config it
 * works on table 1, whose rows belong to a master row of table 0. updateData applies the rule to
 * every row, and afterEdit reapplies it to a single row when its frequency cell changes.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 数据保存时间配置 页面 之扩展处理
 */
public class SaveConfigSetExtraHandle extends AbstractExtraHandle {
  
    @Override
    public int getConfigId() {
        return 5504;
    }

    /**
     * 保存频率 列
     */
    private static final int SAVE_FREQUENCY_COL = 0;
    /**
     * 保存周期 列
     */
    private static final int CYCLE_COL = 1;
    /**
     * 激活时间 列
     */
    private static final int ACTIVE_TIME_COL = 2;

    @Override
    public boolean updateData() {
        if (isGeneralConfig()) {
            int rowCount = getTableRowCount(0);
            for (int i = 0; i < rowCount; i++) {
                // A master row of -1 selects the general-config branch of updateColsEditable.
                updateColsEditable(i, -1);
            }
        } else {
            int masterRowCount = getTableRowCount(0);
            for (int i = 0; i < masterRowCount; i++) {
                // Here j indexes the detail rows that belong to master row i, and both indexes are
                // passed on.
                int slaveRowCount = getTableRowCount(1, i);
                for (int j = 0; j < slaveRowCount; j++) {
                    updateColsEditable(j, i);
                }
            }
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (isGeneralConfig()) {
            // Only a change in the frequency column can change editability, so edits to other
            // columns skip the update.
            if (curCol == SAVE_FREQUENCY_COL) {
                updateColsEditable(curRow, -1);
            }
        } else {
            // In multi-block mode, edits to the master table are ignored. The edited detail row is
            // matched to the main row that is currently selected.
            if (tableIndex == 1 && curCol == SAVE_FREQUENCY_COL) {
                updateColsEditable(curRow, getSelectMainRow());
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    private boolean isGeneralConfig() {
        return business.getConfigType() == ConfigType.GENERAL_CONFIG;
    }

    private void updateColsEditable(int curRow, int masterRow) {
        // masterRow == -1 marks a general config. Any other value is taken as the master row that
        // owns curRow in table 1.
        if (masterRow == -1) {
            // 普通配置 主表处理
            NodeDataBean frequencyNode = getNodeDataBean(0, curRow, SAVE_FREQUENCY_COL);
            // The frequency is parsed from the value's string form, so a null value or non-integer
            // text throws.
            int frequencyVal = Integer.valueOf(frequencyNode.getValue().toString());
            // A frequency of 1 locks both the cycle and activation-time columns; any other value,
            // for example 2, unlocks them.
            if (frequencyVal == 1) {
                setColsEditable(0, curRow, CYCLE_COL, ACTIVE_TIME_COL, false);
            } else {
                setColsEditable(0, curRow, CYCLE_COL, ACTIVE_TIME_COL, true);
            }
        } else {
            // 多块配置 子表处理
            NodeDataBean frequencyNode = getNodeDataBean(1, curRow, SAVE_FREQUENCY_COL, masterRow);
            int frequencyVal = Integer.valueOf(frequencyNode.getValue().toString());
            if (frequencyVal == 1) {
                setColsEditable(1, curRow, CYCLE_COL, ACTIVE_TIME_COL, false, masterRow);
            } else {
                setColsEditable(1, curRow, CYCLE_COL, ACTIVE_TIME_COL, true, masterRow);
            }
        }
    }
}
