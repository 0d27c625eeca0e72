/*
 * For configs 3144 and 3211, enables or disables the upstream and downstream VLAN columns (6 to 9)
 * of each table-1 row according to that row's VLAN mode in column 5. updateData applies the rule
 * to every row, and afterEdit applies it to the edited row after a mode change. Both go through
 * updateColsByValue and setColEnable.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 
 * ONU 组播VLAN处理类
 * 
 */
public class ONUGroupBoardCastExtraHandle extends AbstractExtraHandle {
    private int tableIndex = 1;

    private static final int VLANMODE = 5;

    private static final int UPVLAN = 6;

    private static final int UPVLANCOS = 7;

    private static final int DOWNVLAN = 8;

    private static final int DOWNVLANCOS = 9;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3144, 3211 };
    }

    @Override
    public boolean updateData() {
        // The row count is taken as the child count of table 1's root node.
        NodeDataBean rootBean = getNodeDataBean(tableIndex);
        int rowCt = rootBean.getChildCount();
        for (int i = 0; i < rowCt; i++) {
            Long value = getTableLongValue(tableIndex, i, VLANMODE);
            // Rows with an empty VLAN mode keep their current column states.
            if (value != null) {
                updateColsByValue(value, i);
            }
        }
        return true;
    }

    private void updateColsByValue(long value, int rowIndex) {
        // Mode 0 disables columns 6 to 9. Mode 1 enables upstream (6, 7) and disables downstream
        // (8, 9). Mode 3 does the reverse. Any other value, such as 2, enables all four.
        if (value == 0) {
            setColEnable(tableIndex, rowIndex, UPVLAN, DOWNVLANCOS, false);
        } else {
            if (value == 1) {
                setColEnable(tableIndex, rowIndex, DOWNVLAN, DOWNVLANCOS, false);
                setColEnable(tableIndex, rowIndex, UPVLAN, UPVLANCOS, true);
            } else if (value == 3) {
                setColEnable(tableIndex, rowIndex, UPVLAN, UPVLANCOS, false);
                setColEnable(tableIndex, rowIndex, DOWNVLAN, DOWNVLANCOS, true);
            } else {
                setColEnable(tableIndex, rowIndex, UPVLAN, DOWNVLANCOS, true);
            }
        }

    }

    @Override
    public boolean afterEdit(int tbIndex, int curRow, int curCol) {
        if (tableIndex == tbIndex && curCol == VLANMODE) {
            Long value = getTableLongValue(tableIndex, curRow, curCol);
            if (value != null) {
                updateColsByValue(value, curRow);
            }
        }
        return true;
    }

    private void setColEnable(int tbIndex, int rowInex, int startColIndex,
            int endColIndex, boolean enable) {
        // Both bounds are inclusive, so (UPVLAN, DOWNVLANCOS) covers columns 6, 7, 8 and 9.
        for (int i = startColIndex; i <= endColIndex; i++) {
            setColEditable(tbIndex, rowInex, i, enable);
            // Disabling also sets each affected cell to null; enabling leaves cell values as they
            // are.
            if (!enable) {
                setTableCellValue(tbIndex, rowInex, i, null);
            }
        }
    }
}
