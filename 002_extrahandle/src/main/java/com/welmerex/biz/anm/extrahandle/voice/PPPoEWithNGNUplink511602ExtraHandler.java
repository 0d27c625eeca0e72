/*
 * Makes the user name and password cells of page 814 editable only when the row's enable column is
 * non-zero. updateData applies this to every row of table 0 when data is loaded. afterEdit
 * reapplies it to one row when its enable value changes, so both paths use the same rule.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 页面814：是否启用列的值为0时，用户名和用户密码列不可编辑，否则可编辑
 * 
 */
public class PPPoEWithNGNUplink511602ExtraHandler extends AbstractExtraHandle {
    /**
     * 是否启用列号
     */
    public final static int COL_PPPOE_ENABLE = 2;

    /**
     * 用户名列号
     */
    public final static int COL_PPPOE_USER_NAME = 3;

    /**
     * 用户密码列号
     */
    public final static int COL_PPPOE_USER_PASSWORD = 4;

    @Override
    public int[] getConfigIds() {
        return new int[]{ 814 };
    }

    @Override
    public boolean afterEdit(int nTableIndex, int nRow, int nCol) {
        if (nCol == COL_PPPOE_ENABLE) {
            NodeDataBean dataBean = getNodeDataBean(nTableIndex, nRow, nCol);
            // Non-Long values, such as an empty cell, leave the row's editable state unchanged.
            // For example, enable 0 locks columns 3 to 4, while 1 or any other non-zero value
            // unlocks them.
            if (dataBean.getValue() instanceof Long) {
                long value = (Long)dataBean.getValue();
                if (value == 0) {
                    setColsEditable(nTableIndex, nRow, COL_PPPOE_USER_NAME,
                            COL_PPPOE_USER_PASSWORD, false);
                } else {
                    setColsEditable(nTableIndex, nRow, COL_PPPOE_USER_NAME,
                            COL_PPPOE_USER_PASSWORD, true);
                }
            }
        }
        return super.afterEdit(nTableIndex, nRow, nCol);
    }

    @Override
    public boolean updateData() {
        // Returns true directly rather than delegating to the parent's updateData.
        boolean rtnValue = true;
        updateCellEditableStatus();
        return rtnValue;
    }

    private void updateCellEditableStatus() {
        // 第一个表
        int tableIndex = 0;
        // The row count is re-read from the configuration's page data on each iteration; only
        // table 0 is handled.
        for (int i = 0; i < configuration.getPageData().getTableData(
                tableIndex).getRowCount(); i++) {
            // 取出是否启用字段的值
            NodeDataBean dataBean = getNodeDataBean(tableIndex, i, COL_PPPOE_ENABLE);
            if (dataBean.getValue() instanceof Long) {
                long value = (Long)dataBean.getValue();
                if (value == 0) {
                    setColsEditable(tableIndex, i, COL_PPPOE_USER_NAME,
                            COL_PPPOE_USER_PASSWORD, false);
                } else {
                    setColsEditable(tableIndex, i, COL_PPPOE_USER_NAME,
                            COL_PPPOE_USER_PASSWORD, true);
                }
            }
        }
    }
}
