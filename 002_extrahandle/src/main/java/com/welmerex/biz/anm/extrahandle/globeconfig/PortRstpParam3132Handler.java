/*
 * Handles the RSTP uplink port table for config 3132. preHandle calls setVisiable(1, 0, false) on
 * column 0 of table 1. updateData fills the name column of each table 1 row from the tree node
 * that matches the row's port number. beforeSend refuses the send when any table 1 row has a null
 * priority or path cost bean.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.BitUtils;
import com.welmerex.interfaces.core.ConfigTreeNode;

import java.util.ResourceBundle;

/**
 * @description RSTP配置-UPLINK端口设置
 */
public class PortRstpParam3132Handler extends DefaultHandler {

    private static final int UPLINK_PORT_NO = 0;

    private static final int UPLINK_PORT_NAME = 1;

    private static final int PORT_PRIORITY = 2;

    private static final int PORT_PATH_COST = 3;

    /**
     * Messages come from PortRstpParamHandler's bundle, so both RSTP handlers share the
     * portPriorityIsNull and portCostIsNull keys.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(PortRstpParamHandler.class);

    @Override
    public int[] getConfigIds() {
        return new int[]{3132};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        setVisiable(1, 0, false);

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        boolean result = super.updateData();

        CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());

        for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++) {
            NodeDataBean nodeDataBean = getNodeDataBean(1, secondRow, UPLINK_PORT_NO);

            long portNo = getNodeLongValue(nodeDataBean);
            // BitUtils.convertToLong combines the current object id with the row's port number
            // into the id that the tree manager resolves to a port node.
            long portId = BitUtils.convertToLong(business.getObjectID(), portNo);

            ConfigTreeNode portNode = CoreUtils.getIObjectTreeManager().find(portId);

            NodeDataBean nameNodeDataBean = getNodeDataBean(1, secondRow, UPLINK_PORT_NAME);

            // A port with no node gets an empty name, so no stale text is left in the row.
            if (portNode == null) {
                nameNodeDataBean.setValue("");
            } else {
                nameNodeDataBean.setValue(portNode.toString());
            }

        }

        return result;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);
        for (int row = 0; row < getTableRowCount(1); row++) {
            // The check is for a missing cell bean, not an empty value. The first failing row
            // stops the send.
            if (getNodeDataBean(1, row, PORT_PRIORITY) == null) {
                errorInfo.add(bundle.getString("portPriorityIsNull"));
                return false;
            }

            if (getNodeDataBean(1, row, PORT_PATH_COST) == null) {
                errorInfo.add(bundle.getString("portCostIsNull"));
                return false;
            }
        }

        return true;
    }
}
