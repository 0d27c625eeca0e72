/*
 * Adds extra handling for SNMP trap servers on config 5503. On refresh, each row's IP cell is
 * editable only when its data source is NEW, and is locked for DEVICE or DATABASE. Before sending,
 * it counts the rows whose enable-report column equals 1 and refuses to send if more than four are
 * enabled.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * SNMP Trap Host 配置 页面 之扩展处理
 */
public class SNMPTrapServerExtraHandle extends AbstractExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(SNMPTrapServerExtraHandle.class);

    private static final int IP_COL = 0;
    private static final int ENABLE_REPORT_COL = 4;
    private static final int ENABLE_VALUE = 1;

    @Override
    public int getConfigId() {
        return 5503;
    }

    @Override
    public boolean updateData() {
        // Only table 0 is examined. Each child node of its node data is one row, and that row's
        // child at IP_COL is the IP cell.
        NodeDataBean data = getPageData().getTableData(0).getNodeData();
        if (data != null) {
            int rowCount = data.getNodes().size();
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean nodeData = data.getNodes().get(i);
                NodeDataBean itemData = nodeData.getChildAt(IP_COL);

                // Rows with any other data-source type keep whatever editability they already had.
                if (itemData.getAtrribute().getDataSourceType().equals(DataSourceType.DEVICE)
                        || itemData.getAtrribute().getDataSourceType().equals(DataSourceType.DATABASE)) {
                    itemData.getAtrribute().setEditable(false);
                } else if (itemData.getAtrribute().getDataSourceType().equals(DataSourceType.NEW)) {
                    itemData.getAtrribute().setEditable(true);
                }
            }
        }
        // The editability flags are set first, and the superclass refresh runs after them.
        return super.updateData();
    }

    @Override
    public boolean beforeSend(boolean isSinleTable, int[] rows) {
        int rowCount = getTableRowCount(0);
        int count = 0;
        for (int i = 0; i < rowCount; i++) {
            // Empty cells come back as null and are not counted.
            Long value = getPageData().getTableLongValue(0, i, ENABLE_REPORT_COL);
            if (value != null && value.intValue() == ENABLE_VALUE) {
                count++;
            }
        }
        // For example, five rows with value 1 give count 5, so the error message is shown and the
        // send is aborted; exactly four rows pass.
        if (count > 4) {
            handErrorMag(resource.getString("trapIPMaxTip"));
            return false;
        }
        return super.beforeSend(isSinleTable, rows);
    }
}
