package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 配置ID 10126 电话专线业务 通过热线类型联动相关列的可编辑状态
 *
 */
public class VoicePortHotlineConfigExtraHandler extends AbstractExtraHandle {
    private static final int CONFIGID = 10126;
    /**
     * Hotline type column. updateColsEditable calls toString on its value, so a row with a null
     * value throws.
     */
    private static final int HOTLINETYPE = 3;

    /**
     * 定义此配置的业务ID
     *
     * @return configId
     */
    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    /**
     * 业务初始编辑结束
     *
     * @return true, or else false
     */
    @Override
    public boolean updateData() {
        // Applies the rules to every row of table 0 when data loads, so the initial editability
        // matches the stored hotline type.
        int rowCount = getTableRowCount(0);
        for (int row = 0; row < rowCount; row++) {
            updateColsEditable(row);
        }
        return super.updateData();
    }

    /**
     * 表格编辑结束后操作
     *
     * @param tableIndex dataindex的数值
     * @param curRow     当前行号
     * @param curCol     当前列
     * @return true, or else false
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Recomputes the whole edited row in table 0 whatever column or table index changed.
        updateColsEditable(curRow);
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 热线类型不为无时，单次脉冲时长可用，否则不可用。热线类型选择为IP地址时，热线回应超时可用，否则不可用。
     *
     * @param curRow 当前行号
     */
    private void updateColsEditable(int curRow) {
        /**
         * 设置“单次脉冲时长”可写。随热线类型是否为“无”联动：
         * 当热线类型是无时，不可写；否则可写。
         */
        setColsEditable(0, curRow, 4, 4,
                !"0".equals(getNodeDataBean(0, curRow, HOTLINETYPE).getValue().toString()));

        /**
         * 设置“热线回应超时”可写。随热线类型是否为“IP地址”联动：
         * 当热线类型为“IP地址”时，可写；
         */
        setColsEditable(0, curRow, 5, 5,
                "2".equals(getNodeDataBean(0, curRow, HOTLINETYPE).getValue().toString()));
    }
}
