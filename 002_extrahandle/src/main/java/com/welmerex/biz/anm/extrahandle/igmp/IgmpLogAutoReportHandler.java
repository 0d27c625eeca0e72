/*
 * Controls editability in table 0 of configuration 1073. A row's time, IP, user name and password
 * columns are editable only while its column-0 enable value equals 1. updateData applies this to
 * every row after the parent's update. afterEdit reapplies it to a row whose enable cell changed.
 * Both always return true.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class IgmpLogAutoReportHandler extends DefaultHandler {

    private static final int ENABLE = 0; // 1项使能
    private static final int TIME = 1;
    private static final int IP = 2;
    private static final int USERNAME = 3;
    private static final int PASSWORD = 4;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1073 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        super.updateData();

        // Every row is rechecked on each update so the editable state matches freshly loaded
        // values.
        for (int firstRow = 0; firstRow < this.getTableRowCount(0); firstRow++) {
            NodeDataBean node = this.getNodeDataBean(0, firstRow, 0);
            long value = this.getNodeLongValue(node);
            this.setEditable(0, firstRow, TIME, value == 1);
            this.setEditable(0, firstRow, IP, value == 1);
            this.setEditable(0, firstRow, USERNAME, value == 1);
            this.setEditable(0, firstRow, PASSWORD, value == 1);
        }
        return true;
    }

    /**
     * 使能列编辑后，根据使能值设置其余列是否可编辑
     *
     * @param tableIndex
     *            表格索引
     * @param curRow
     *            行索引
     * @param curCol
     *            列索引
     * @return 是否处理成功标志位
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
         // The parent's result is ignored, and this method returns true regardless.
         super.afterEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0) {
            if (curCol == 0) {
                NodeDataBean node = this.getNodeDataBean(tableIndex, curRow, curCol);
                long value = this.getNodeLongValue(node);
                this.setEditable(tableIndex, curRow, TIME, value == 1);
                this.setEditable(tableIndex, curRow, IP, value == 1);
                this.setEditable(tableIndex, curRow, USERNAME, value == 1);
                this.setEditable(tableIndex, curRow, PASSWORD, value == 1);
            }
        }
        return true;
    }
}
