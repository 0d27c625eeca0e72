/*
 * Controls whether the second column of table 0 can be edited, based on the check value in column
 * 1 of the same row. updateData applies the rule to every row when the data loads, and afterEdit
 * applies it again to the one row whose check cell changed.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class SSHConfigExtraHandle extends AbstractExtraHandle {
    // config_id
    private static final int CONFIG_ID = 5390;

    // check状态列
    private static final int ENABLE_COL = 1;

    // password/key 列
    private static final int METHOD_COL = 2;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        int rows = getTableRowCount(0);
        for (int i = 0; i < rows; i++) {
            updateColsEditable(i);
        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == ENABLE_COL) {
            updateColsEditable(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * The method cell is editable only when the check value is exactly 1. For example, a flag of 0
     * locks it and a flag of 1 unlocks it. If the check cell holds null, the current editable
     * state is left unchanged.
     */
    private void updateColsEditable(int row) {
        Long flag = getPageData().getTableLongValue(0, row, ENABLE_COL);
        if (null == flag) {
            return;
        }
        NodeDataBean methodNode = this.getNodeDataBean(0, row, METHOD_COL);
        if (null != methodNode) {
            methodNode.getAtrribute().setEditable(flag == 1L);
        }
    }
}
