package com.welmerex.interfaces.databox;

/**
 * One cell to change in a batch edit of a table: which table, row and column, and the new value.
 */
public class BatchModifyInfo {

    private final int tableIndex;

    private final int rowIndex;

    private final int columnIndex;

    private final Object value;

    public BatchModifyInfo(int tableIndex, int rowIndex, int columnIndex, Object value) {
        this.tableIndex = tableIndex;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.value = value;
    }

    public int getTableIndex() {
        return tableIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public Object getValue() {
        return value;
    }
}
