/*
 * Sets up the query object for one configuration. In table 0, each row's encryption time cell
 * becomes editable or locked according to that row's encryption enable cell.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class EncodeHandler extends DefaultHandler {

    // 列索引
    private static final int SLOT = 0;
    private static final int PON = 1;
    private static final int ONU = 2;
    
    /**
     * Column indices in table 0 for the enable flag and the time value it governs.
     */
    private static final int ENCODE_ENABLE = 3;
    private static final int ENCODE_TIME = 4;

    public EncodeHandler() {
    }

    @Override
    public int[] getConfigIds() {
        return new int[] { 0x32C };
    }

    @Override
    public boolean preHandle() {
        // 调用父接口
        boolean rtnValue = super.preHandle();

        // 查询对象
        initQueryObjectData(SLOT, -1, ONU);

        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);

        // 第一张表加密启用列变化时 若启用则加密时间列可编辑 反之不可编辑
        if (tableIndex == 0 && curCol == ENCODE_ENABLE) {
            NodeDataBean enableBean = getNodeDataBean(tableIndex, curRow, ENCODE_ENABLE);
            long value = getNodeLongValue(enableBean);
            // Only a value of exactly 1 makes the time cell editable; 0 or any other value locks
            // it.
            if (value == 1l) {
                setEditable(tableIndex, curRow, ENCODE_TIME, true);
            } else {
                setEditable(tableIndex, curRow, ENCODE_TIME, false);
            }
        }

        return result;
    }
}
