/*
 * Makes the speed cell of each child table row editable only when that row's enable value is 1.
 * updateData applies the rule to every child row under every main row, and afterEdit applies it to
 * the single row whose enable cell changed.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class BroadcastStormSuppressionHandler extends AbstractExtraHandle {
    /**
     * Column positions inside a child row node.
     */
    private int enableCol = 1;
    private int speedCol = 2;

    @Override
    public int getConfigId() {
        return 2338;
    }

    @Override
    public boolean updateData() {
        // Walks each main row and reaches its child rows through the path {row}.
        int rowCount = this.getTableRowCount(0);
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean table2Node = this.getTableNodeDataByPath(0, new int[] { row });
            if (table2Node != null) {
                int rowCount2 = table2Node.getChildCount();
                for (int row2 = 0; row2 < rowCount2; row2++) {
                    this.updateTalbeByEnable(table2Node.getChildAt(row2));
                }
            }
        }
        // Reports success without calling the base updateData.
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 1 && curCol == enableCol) {
            // Fetches the edited row's node from table data 1 by row index.
            NodeDataBean enableNodeBean = this.getPageData().getTableData(1).getNodeData(curRow);
            this.updateTalbeByEnable(enableNodeBean);
        }
        return true;
    }

    // 使能为1时速率列可编辑
    private void updateTalbeByEnable(NodeDataBean enableNodeBean) {
        NodeDataBean enableNodeDataBean = enableNodeBean.getChildAt(enableCol);
        NodeDataBean speedDataBean = enableNodeBean.getChildAt(speedCol);
        Object enableValue = enableNodeDataBean.getValue();
        // The value is parsed from its text, so 1L or "1" enables the speed cell; null or 0 locks
        // it, and non-numeric text would throw.
        Long enalbeValueLong = enableValue == null ? null : Long.valueOf(enableValue.toString());

        if (enalbeValueLong != null && enalbeValueLong == 1L) {
            speedDataBean.getAtrribute().setEditable(true);
        } else {
            speedDataBean.getAtrribute().setEditable(false);
        }
    }
}
