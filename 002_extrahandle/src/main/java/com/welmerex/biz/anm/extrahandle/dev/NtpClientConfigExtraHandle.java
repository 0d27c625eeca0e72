/*
 * Manages the NTP client page, configuration 3331. After edits it toggles the cell beside each
 * switch column and attaches dialog editors to the server cells. Before sending it fills empty
 * server cells with two-byte arrays. In general configuration it also refuses to send while both
 * this page's broadcast switch and the broadcast value of configuration 3332 on the same NE are
 * positive. That cross-check reads configuration 3332 through getOtherCfgByConfigId.
 * isBroadCastOpen always reads row 0, column 2 of table 0 on this page.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.dev.dialog.BroadcastNTPServerDialog;
import com.welmerex.biz.anm.extrahandle.dev.dialog.PeerNTPServerDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class NtpClientConfigExtraHandle extends AbstractExtraHandle {

    public static final int SWITCH_COL1 = 0;

    public static final int SWITCH_COL2 = 2;

    public int getConfigId() {
        return 3331;
    }

    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only the first table after the offset is handled; edits in any other table pass
        // unchanged.
        if (tableIndex != 0 + getTableIndexOffset()) {
            return true;
        }
        if (curCol == SWITCH_COL1 || curCol == SWITCH_COL2) {
            // Switch columns 0 and 2 each govern only the column right after them, 1 and 3, and 0
            // is the value compared against.
            updateCellEditableStatus(tableIndex, curRow, curCol, Long.valueOf(0), curCol + 1, curCol + 1);
        }
        NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
        // Column 1 gets a peer-server dialog and column 3 a broadcast-server dialog. An existing
        // cell model is kept, so each dialog is attached once.
        if (curCol == 1) {
            if (node != null && node.getAtrribute().getCellModel() == null) {
                node.getAtrribute().setCellModel(new PeerNTPServerDialog());
            }
        }
        if (curCol == 3) {
            if (node != null && node.getAtrribute().getCellModel() == null) {
                node.getAtrribute().setCellModel(new BroadcastNTPServerDialog());
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            NodeDataBean node1 = getNodeDataBean(0, 0, 1);
            // Empty server cells in columns 1 and 3 get a zeroed two-byte value, so neither is
            // sent as null.
            if (node1 != null && node1.getValue() == null) {
                node1.setValue(new byte[2]);
            }
            NodeDataBean node2 = getNodeDataBean(0, 0, 3);
            if (node2 != null && node2.getValue() == null) {
                node2.setValue(new byte[2]);
            }
        }
        else if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            // In global configuration the nested server cells of table 1 are filled for each index
            // from 0 up to table 0's row count.
            int rowCount = getTableRowCount(0);
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean node1 = getNodeDataBean(1, 0, 1, i);
                if (node1 != null && node1.getValue() == null) {
                    node1.setValue(new byte[2]);
                }
                NodeDataBean node2 = getNodeDataBean(1, 0, 3, i);
                if (node2 != null && node2.getValue() == null) {
                    node2.setValue(new byte[2]);
                }
            }
        }
        // 通用配置
        if (isBroadCastOpen() && business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // This cross-check runs only in general configuration and only while this page's
            // broadcast switch holds a positive value.
            ConfigurationBean con = new ConfigurationBean();
            // 读NTP服务器配置
            ErrorCode error = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(3332, business.getNeID(), business.getNeID(), -1, -1), con);
            // A failed read blocks the send and shows the error code's text.
            if (!ErrorCodeUtil.isSuccess(error)) {
                this.handErrorMag(error.toString());
                return false;
            }
            TableDataBean table = con.getPageData().getTableData(0);
            if (table != null && table.getNodeData() != null) {
                // Cell (0,0) of the server configuration's first table holds its broadcast value.
                // A positive value blocks the send; a missing table or cell, or a non-Long value,
                // lets the send proceed.
                NodeDataBean serverBroadCast = table.getNodeData(0, 0);
                if (serverBroadCast != null && serverBroadCast.getValue() instanceof Long) {
                    Long value = (Long) serverBroadCast.getValue();
                    if (value > 0) {
                        this.handErrorMag(
                                ResourceManager.getMessage(this.getClass(), "cantOpenBroadCastMeanwhile"));
                        return false;
                    }
                    else
                        return true;
                }
                else
                    // 没读取到数据
                    return true;
            }
            else
                // 没读取到数据
                return true;
        }
        return true;
    }

    private boolean isBroadCastOpen() {
        NodeDataBean serverBroadCast = getNodeDataBean(0, 0, 2);
        // Any positive Long counts as on; null or a non-Long value counts as off.
        if (serverBroadCast != null && serverBroadCast.getValue() instanceof Long) {
            Long value = (Long) serverBroadCast.getValue();
            return value > 0 ? true : false;
        }
        else
            return false;
    }
}
