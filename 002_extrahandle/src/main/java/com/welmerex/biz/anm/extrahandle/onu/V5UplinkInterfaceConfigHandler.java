/*
 * Edits V5 uplink interfaces (configuration 719). Each interface row of table 0 owns a second
 * table of slots whose checkboxes mirror one 16-bit value. updateData unpacks that value, held in
 * the M2_DATA cell of the second table's row 0, into slot numbers and checked states. beforeSend
 * packs the checks back into the same cell and cuts the second table down to its first row.
 * setEditable runs after loading and after each checkbox edit; using getHasSelect, it locks a slot
 * in one row when another row has already checked it. Renaming an interface is refused once any of
 * its slots is checked.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class V5UplinkInterfaceConfigHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        // Configuration 719 is also the id that V5UplinkUserDataConfigHandler reads to list the
        // enabled interface names.
        return new int[] { 719 };
    }

    private static final int V5_TYPE = 1;

    private static final int V5_VARI = 4;

    /**
     * Column of the second table that holds the 1-based slot number written by updateData.
     */
    private static final int M2_NO = 0;

    /**
     * V5_NAME and V5_ENABLE index table 0, and V5UplinkUserDataConfigHandler uses them to read
     * this configuration's rows. M2_DATA and M2_SHOW index the second table: M2_DATA holds the
     * packed slot value and M2_SHOW each slot's checkbox.
     */
    public static final int V5_NAME = 0;
    public static final int V5_ENABLE = 2;
    public static final int M2_DATA = 1;
    public static final int M2_SHOW = 2;
    public static final int SECOND_TABLE_VALUE = 6;
    private static final int V5_ID = 3;
    
    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // Passes false for table 1 at index 0, matching M2_NO, the slot-number column that
        // updateData fills itself.
        setEditable(1, 0, false);

        return rtnValue;
    }

    @Override
    public boolean updateData() {
        super.updateData();
        for (int row = 0; row < getTableRowCount(0); row++) {
            Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();

            // The packed value sits only in the second table's row 0, and beforeSend writes it
            // back to that same cell.
            NodeDataBean valueBean = getSecondNodeBean(row, 0, M2_DATA);
            long value = getNodeLongValue(valueBean);
            String binary = Long.toBinaryString(value);

            // After TimeUtil.align to 16 characters, the leftmost character is taken as slot 1.
            binary = TimeUtil.align(binary, 16);
            List<Integer> list = new LinkedList<>();
            // Each pass records the leftmost remaining '1' as a 1-based slot and clears it, so the
            // list comes out in ascending order. For example, 16385 gives "0100000000000001" and
            // the list [2, 16].
            for (int i = 0; i < 16; i++) {
                int index = binary.indexOf("1");
                if (index >= 0) {
                    list.add(index + 1);
                    binary = binary.replaceFirst("1", "0");
                }
            }
            map.put(row, list);

            NodeDataBean rootNode = getSecondTableNode(row);
            // A row without a second table ends the whole load with false, so later rows and the
            // editability pass are skipped.
            if (rootNode == null) {
                return false;
            }

            // addInitRows receives 15 and 1 here; the loop after it covers however many
            // second-table rows exist at that point.
            addInitRows(rootNode, 15, 1);
            for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                NodeDataBean noBean = getSecondNodeBean(row, secondRow, M2_NO);
                NodeDataBean usedBean = getSecondNodeBean(row, secondRow, M2_SHOW);

                // Slot numbers are 1-based so they match the positions collected above.
                noBean.setValue(secondRow + 1);
                boolean used = list.contains(secondRow + 1);
                usedBean.setValue(used);
            }
        }

        // Runs only after every row is filled, because locking a slot depends on the checks in all
        // the other rows.
        setEditable();

        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        super.beforeSend(sendToDevice, rows);

        for (int row = 0; row < getTableRowCount(0); row++) {

            NodeDataBean rootNode = getSecondTableNode(row);
            if (rootNode == null || getSecondTableRowCount(rootNode) == 0) {
                // nothing to encode for a row without slots
                continue;
            }

            StringBuilder sb = new StringBuilder();
            // Appends one character per second-table row, in row order, so the string length
            // equals that row count.
            for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                NodeDataBean usedBean = getSecondNodeBean(row, secondRow, M2_SHOW);
                boolean used = getNodeBooleanValue(usedBean);

                if (used) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }

            // The first slot becomes the most significant bit, mirroring updateData: slots 2 and
            // 16 of 16 give "0100000000000001", which is 16385. Rows without a second table or
            // with an empty one are skipped above, so the string is never empty here.
            long value = Long.valueOf(sb.toString(), 2);

            // Written to the second table's row 0, the cell updateData reads, so the row kept by
            // deleteToRows carries the packed value.
            NodeDataBean dataBean = getSecondNodeBean(row, 0, M2_DATA);
            dataBean.setValue(value);

            // reduce the second table to its first row before sending
            deleteToRows(rootNode, new int[] {0});

        }
        // Returns true whatever super.beforeSend reported.
        return true;
    }

    /**
     * Maps each table-0 row index to the 0-based indexes of its second-table rows whose M2_SHOW
     * box is checked. A row with none checked gets an empty list.
     */
    private Map<Integer, List<Integer>> getHasSelect() {
        Map<Integer, List<Integer>> map = new HashMap<Integer, List<Integer>>();
        for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {

            NodeDataBean rootNode = getSecondTableNode(firstRow);
            List<Integer> list = new LinkedList<>();
            for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                NodeDataBean usedBean = getSecondNodeBean(firstRow, secondRow, M2_SHOW);
                boolean used = getNodeBooleanValue(usedBean);
                if (used) {
                    list.add(secondRow);
                }
            }
            map.put(firstRow, list);

        }
        return map;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean result = super.afterEdit(tableIndex, curRow, curCol);

        if (tableIndex == 0) {
            // The name may hold only letters, digits and underscores. An empty name matches, and a
            // null name skips this check.
            if (curCol == V5_NAME) {
                NodeDataBean nameDataBean = getNodeDataBean(tableIndex, curRow, curCol);
                String name = getNodeStringValue(nameDataBean);
                String regex = "[0-9a-zA-Z_]*";
                if (name != null && !name.matches(regex)) {
                    errorInfo.add(name + ResourceManager.getBundle(V5UplinkInterfaceConfigHandler.class)
                            .getString("v5NameInValid"));
                    return false;
                }
                // Once any slot of this row is checked, the name change is refused at the first
                // checked slot found.
                NodeDataBean rootNode = getSecondTableNode(curRow);
                for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                    NodeDataBean m2ShowBean = getSecondNodeBean(curRow, secondRow, M2_SHOW);
                    boolean used = getNodeBooleanValue(m2ShowBean);
                    if (used) {
                        errorInfo.add(name + ResourceManager.getBundle(V5UplinkInterfaceConfigHandler.class)
                                .getString("cannotChangeV5Name"));
                        return false;
                    }
                }

            }
        }
        if (tableIndex == 1) {
            // A checkbox change alters which slots the other rows may use, so editability is
            // recomputed for every row.
            if (curCol == M2_SHOW) {
                setEditable();
            }
        }
        return result;
    }

    /**
     * First makes every slot checkbox editable, then locks each slot that another row has checked.
     * For example, if row 0 has second-table index 2 checked, index 2 of row 1 is locked while row
     * 0's own index 2 stays editable, because the entry keyed by the current row is skipped.
     */
    private void setEditable() {
        for (int firstRow = 0; firstRow < getTableRowCount(0); firstRow++) {

            NodeDataBean rootNode = getSecondTableNode(firstRow);
            for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                NodeDataBean usedBean = getSecondNodeBean(firstRow, secondRow, M2_SHOW);
                setEditable(usedBean, true);
            }

            // lock slots already selected by another interface row
            for (int secondRow = 0; secondRow < getSecondTableRowCount(rootNode); secondRow++) {
                NodeDataBean usedBean = getSecondNodeBean(firstRow, secondRow, M2_SHOW);
                // Selections are read afresh for each slot, across all rows including the current
                // one.
                Map<Integer, List<Integer>> hasSelectMap = getHasSelect();
                for (Map.Entry<Integer, List<Integer>> entry : hasSelectMap.entrySet()) {
                    if (entry.getValue().contains(secondRow) && entry.getKey() != firstRow) {
                        setEditable(usedBean, false);
                    }
                }
            }
        }
    }

}
