package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The data of a config page: one {@link TableDataBean} per table, with typed cell readers. */
public class PageDataBean implements Serializable {
    private List<TableDataBean> tableDatas = new ArrayList<TableDataBean>();
    private byte[] headReservdData;

    public List<TableDataBean> getTableDatas() {
        return tableDatas;
    }

    public void setTableDatas(List<TableDataBean> tableDatas) {
        this.tableDatas = tableDatas;
    }

    public void addTableData(TableDataBean tableData) {
        tableDatas.add(tableData);
    }

    /** The table at position i of the page, or null when there is none. */
    public TableDataBean getTableData(int i) {
        return i >= 0 && i < tableDatas.size() ? tableDatas.get(i) : null;
    }

    /** The table whose own index is index, or null. */
    public TableDataBean getTableDataByIndex(int index) {
        for (TableDataBean table : tableDatas) {
            if (table.getIndex() == index) {
                return table;
            }
        }
        return null;
    }

    public int getTableSize() {
        return tableDatas.size();
    }

    public boolean hasTableData() {
        return !tableDatas.isEmpty();
    }

    public void clearTableDatas() {
        tableDatas.clear();
    }

    public byte[] getHeadReservdData() {
        return headReservdData;
    }

    public void setHeadReservdData(byte[] headReservdData) {
        this.headReservdData = headReservdData;
    }

    /** The value of a cell, or null when the cell is missing. */
    public Object getTableValue(int table, int row, int col) {
        TableDataBean data = getTableData(table);
        NodeDataBean node = data == null ? null : data.getNodeData(row, col);
        return node == null ? null : node.getValue();
    }

    /** The cell's value as a number, or null when it has none or is not a number. */
    public Long getTableLongValue(int table, int row, int col) {
        return toLong(getTableValue(table, row, col));
    }

    /** The cell's value as text, or null when the cell has none. */
    public String getTableStrValue(int table, int row, int col) {
        return toStr(getTableValue(table, row, col));
    }

    /** The values of one column over all rows, as Longs. */
    public List<Long> getTableLongColValue(int table, int col) {
        TableDataBean data = getTableData(table);
        List<Long> values = new ArrayList<Long>();
        for (int row = 0; data != null && row < data.getRowCount(); row++) {
            values.add(getTableLongValue(table, row, col));
        }
        return values;
    }

    /** The values of one column over all rows, as Strings. */
    public List<String> getTableStrColValue(int table, int col) {
        TableDataBean data = getTableData(table);
        List<String> values = new ArrayList<String>();
        for (int row = 0; data != null && row < data.getRowCount(); row++) {
            values.add(getTableStrValue(table, row, col));
        }
        return values;
    }

    private static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value != null) {
            try {
                return Long.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String toStr(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value).trim();
        }
        return value.toString();
    }
}
