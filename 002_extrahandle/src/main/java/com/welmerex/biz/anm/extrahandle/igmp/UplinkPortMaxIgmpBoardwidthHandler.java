/*
 * Handles configs 776 and 3019. It refuses to send when the cell at row 0, column 0 of table 0 is
 * missing or null. It also flags any edit that leaves the edited cell without a value.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 上联口最大带宽
 *
 */
public class UplinkPortMaxIgmpBoardwidthHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{776, 3019};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The superclass result is not used, and errors are reset before the check, so the
        // returned value depends only on cell 0,0.
        super.beforeSend(sendToDevice, rows);
        this.resetErrorInfo();
        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, 0, new int[0]);
        if (nodeDataBean == null || nodeDataBean.getValue() == null) {
            //设置结果
            this.errorInfo.add(ResourceManager.getBundle(UplinkPortMaxIgmpBoardwidthHandler.class).getString("valueError"));
            return false;
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, new int[0]);
        // No reset happens here, so the message is added to whatever errorInfo already holds; the
        // superclass result is ignored.
        if (nodeDataBean == null || nodeDataBean.getValue() == null) {
            //设置结果
            this.errorInfo.add(ResourceManager.getBundle(UplinkPortMaxIgmpBoardwidthHandler.class).getString("valueError"));
            return false;
        }
        return true;
    }
}
