/*
 * Handles the MAC limit table for configs 3383 and 3139. Table 1 has an ENABLE column 1 and a
 * MAC_LIMIT column 2 for each table 0 row. updateData fills missing limits with a default.
 * afterEdit makes the limit cell editable only while enable is 1 and rejects an empty limit.
 * beforeSend repeats the emptiness check for every table 1 row under every table 0 row.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortMacAddressLimitHandler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    private static final int PON_NO = 1;

    private static final int ONU_NO = 2;

    private static final int PORT_NO = 0;

    /**
     * These are column indices in table 1, and they match the literal columns 1 and 2 used in
     * afterEdit and beforeSend.
     */
    private static final int ENABLE = 1;
    private static final int MAC_LIMIT = 2;

    @Override
    public int[] getConfigIds() {
        return new int[]{3383, 3139};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        initQueryObjectData(SLOT_NO, PON_NO, ONU_NO);

        return rtnValue;
    }

    private void init() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        ConfigTreeNode ontNode =
                CoreUtils.getNodeByNo(business.getNeID(), 1L, business.getBoardNo(),
                        business.getPortNO(), business.getOnuNo());
        if (ontNode == null) {
            return;
        }
        for (int i = 0; i < ontNode.getChildCount(); i++) {

            ConfigTreeNode ontPortNode =
                    CoreUtils.getNodeByNo(business.getNeID(), 1L, business.getBoardNo(),
                            business.getPortNO(), business.getOnuNo(), i + 1);
            if (ontPortNode == null) {
                continue;
            }
            SelectItem selectItem = new SelectItem(ontPortNode.toString(), i);
            items.add(selectItem);
        }

        setSelectPair(1, 0, items);
    }

    @Override
    public boolean updateData() {
        super.updateData();

        // 如果MAC Limit为null，设置默认值
        int tableCount = getTableRowCount(0);
        for (int i = 0; i < tableCount; i++) {
            int rowCount = getTableRowCount(1, i);

            for (int j = 0; j < rowCount; j++) {
                // This runs after the base update, so a null limit read from the row is set in
                // place to 0xFFFF (65535). Rows that already have a value are kept as they are.
                NodeDataBean node = getNodeDataBean(1, j, MAC_LIMIT, i);
                if (node.getValue() == null) {
                    node.setValue(0xFFFF);
                }
            }
        }

        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);
        // New rows go through changeAll, and the method always reports true.
        changeAll();
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);

        if (tableIndex == 1 && curCol == 1) {
            // The enable and limit beans are read from the edited row.
            NodeDataBean enableBean = getNodeDataBean(tableIndex, curRow, ENABLE);
            NodeDataBean macLimitBean = getNodeDataBean(tableIndex, curRow, MAC_LIMIT);

            long enable = getNodeLongValue(enableBean);

            // Only an enable value of exactly 1 unlocks the limit cell; 0 or any other value locks
            // it.
            setEditable(macLimitBean, enable == 1);
        }

        // This check only fires on a limit edit. Rows that are never edited are caught by
        // beforeSend.
        if (tableIndex == 1 && curCol == 2) {
            NodeDataBean limitBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (isNullOrEmpty(limitBean)) {
                errorInfo.add(getNullString(tableIndex, curCol));
                return false;
            }

        }

        return result;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);

        // 下发时检查MAC Limit是否为空
        for (int i = 0; i < getTableRowCount(0); i++) {
            for (int row = 0; row < getTableRowCount(1, i); row++) {
                // Column 2 is MAC_LIMIT, and i selects the parent table 0 row. The first empty
                // value aborts the send.
                NodeDataBean limitBean = getNodeDataBean(1, row, 2, i);
                if (isNullOrEmpty(limitBean)) {
                    errorInfo.add(getNullString(1, 2));
                    return false;
                }
            }
        }

        return true;
    }
}
