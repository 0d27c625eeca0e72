/*
 * Handles the MAC limit table for config 811 in the same way as the 3472 handler. preHandle
 * prepares the query object from table 0 columns 0 to 2, then builds the choices for table 1
 * column 0 from the ONU's child nodes. Column 1 of table 1 is checked for emptiness on edit and
 * for every row before sending.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortMacAddressLimit811Handler extends DefaultHandler {

    private static final int SLOT_NO = 0;

    private static final int PON_NO = 1;

    private static final int ONU_NO = 2;

    private static final int PORT_NO = 0;

    private static final int MAC_LIMIT = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{811};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        initQueryObjectData(SLOT_NO, PON_NO, ONU_NO);
        init();

        return rtnValue;
    }

    /**
     * Each existing child number i + 1 gives an item valued i. A missing ONU node leaves the list
     * unset, and missing children are skipped.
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
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Unlike the 3472 handler, the base afterEdit result is ignored. This returns true unless
        // column 1 of table 1 was just edited and is empty.
        super.afterEdit(tableIndex, curRow, curCol);

        if (tableIndex == 1 && curCol == 1) {
            NodeDataBean limitBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (isNullOrEmpty(limitBean)) {
                errorInfo.add(getNullString(tableIndex, curCol));
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);

        // 下发时检查MAC Limit是否为空
        for (int i = 0; i < getTableRowCount(0); i++) {
            // Table 1 rows are walked under each table 0 row i, and the first empty column 1 value
            // fails the send.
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
