/*
 * Sets up the query object and a port drop-down in column 2 of table 0. That drop-down is rebuilt
 * before each edit of the column, and afterEdit is replayed over every cell once data is updated.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class LanPortForceReDealHandler extends DefaultHandler {

    // 列索引
    private static final int SLOT = 0;
    private static final int ONU = 1;
    private static final int PORT = 2;

    @Override
    public int[] getConfigIds() {
        return new int[] { 0x324 };
    }

    @Override
    public boolean preHandle() {
        // 调用父接口
        boolean rtnValue = super.preHandle();

        // 查询对象
        initQueryObjectData(SLOT, -1, ONU);

        // 端口下拉框 第0张表第2列
        setOnuPortColumnCellModelAndValue(0, PORT, 0);
        // 端口列默认选中第一个值
        selectFirstValue(0, SLOT, PORT);

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        super.updateData();
        // Runs afterEdit on every row and column of table 0 so per-cell rules apply to freshly
        // loaded data; returns true whatever the parent returned.
        for (int firstRow = 0; firstRow < getTableRowCount(SLOT); firstRow++) {
            for (int col = 0; col < getTableColCount(0); col++) {
                afterEdit(0, firstRow, col);
            }
        }
        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        super.beforeEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0 && curCol == PORT) {
            setOnuPortColumnCellModelAndValue(0, curCol, 0);
        }
        return true;
    }
}
