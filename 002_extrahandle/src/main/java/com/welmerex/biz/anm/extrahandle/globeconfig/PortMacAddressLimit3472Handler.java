/*
 * Handles the MAC limit table for config 3472, where table 1 rows are read per table 0 row.
 * preHandle prepares the query object from table 0 columns 0 to 2, then init fills the column 0
 * choices of table 1 from the current ONU's child nodes in the tree. Column 1 of table 1 must not
 * be empty, both when it is edited and for every row at send time. A failure adds a message to
 * errorInfo and returns false.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortMacAddressLimit3472Handler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    private static final int PON_NO = 1;

    private static final int ONU_NO = 2;

    private static final int PORT_NO = 0;

    private static final int MAC_LIMIT = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{3472};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        initQueryObjectData(SLOT_NO, PON_NO, ONU_NO);

        init();

        return rtnValue;
    }

    /**
     * Finds the ONU node by NE id, 1L, board, port and ONU number; if there is none, no list is
     * set. For each child index i it looks up child number i + 1 and adds an item labelled with
     * that node's text and valued i. Item values are therefore zero-based while tree numbers start
     * at 1. Missing children are skipped, so if children 1 and 3 exist, the values are 0 and 2.
     */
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
        // The base result is not passed on; this always reports true.
        super.updateData();

        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        super.afterAddNewRows(tableIndex, rowCount);
        // After the base adds rows, changeAll runs, and the method reports true whatever the base
        // returned.
        changeAll();
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);


        // Only column 1 of table 1 is checked. Other edits return the base result unchanged.
        if (tableIndex == 1 && curCol == 1) {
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
            // The fourth argument to getNodeDataBean selects the parent row i of table 0. The
            // first empty column 1 value stops the send with a single message.
            for (int row = 0; row < getTableRowCount(1, i); row++) {
                NodeDataBean limitBean = getNodeDataBean(1, row, 1, i);
                if (isNullOrEmpty(limitBean)) {
                    errorInfo.add(getNullString(1, 1));
                    return false;
                }
            }
        }

        return true;
    }
}
