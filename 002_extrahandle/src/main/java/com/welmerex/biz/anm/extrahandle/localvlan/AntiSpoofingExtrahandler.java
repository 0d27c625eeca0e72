/*
 * Keeps the ARP anti-spoofing column of config 6278 in step with the anti-spoofing column, and
 * locks the VLAN column after a device read. afterEdit acts only on edits to column 1 and adjusts
 * column 2 of the same row. afterSend acts only on device reads and then touches column 0 of every
 * row in table 0. Both methods then defer to the base class.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 反欺骗配置增强类。
 */
public class AntiSpoofingExtrahandler extends AbstractExtraHandle {

    /**
     * 反欺骗功能列的索引值。
     */
    private static final int ANTI_SPOOFING_COL = 1;

    /**
     * arp反欺骗列的索引值。
     */
    private static final int ANTI_ARPSPOOFING_COL = 2;

    /** 
     * {@inheritDoc}
     */
    @Override
    public int getConfigId() {

        return 6278;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Only edits to column 1 matter, and edits elsewhere go straight to the base class. Both
        // nodes are fetched from table 0 at the edited row.
        if (curCol == ANTI_SPOOFING_COL) {
            PageDataBean data = getPageData();
            TableDataBean table = data.getTableData(tableIndex);
            NodeDataBean node = getNodeDataBean(0, curRow, curCol, new int[] {curRow});
            NodeDataBean arpNode = getNodeDataBean(0, curRow, ANTI_ARPSPOOFING_COL, new int[] {curRow});
            // The value must be a non-null Long, or the cast and unboxing throw. A value of 0
            // forces the ARP column to 0 and locks it, so it cannot stay on while anti-spoofing is
            // off. Any other value unlocks it again.
            if ((Long) node.getValue() == 0) {
                arpNode.setValue((long) 0);
                arpNode.setEditable(false);
            } else {
                arpNode.setEditable(true);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {

        // This runs only for READ_DEVICE, whatever isSendSuccess says. Column 0 of every row then
        // in table 0 becomes read-only.
        if (type.equals(OperationType.READ_DEVICE)) {
            int rowCount = getPageData().getTableData(0).getRowCount();
            for (int i = 0; i < rowCount; i++) {
                NodeDataBean vlanNode = getNodeDataBean(0, i, 0, new int[] {i});
                vlanNode.getAtrribute().setEditable(false);
            }
        }
        return super.afterSend(isSendSuccess, type);
    }
}
