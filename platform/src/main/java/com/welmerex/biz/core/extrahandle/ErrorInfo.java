/*
 * Holds one message with the table, row and column indices it points at, plus a main selected row
 * that only its setter fills in.
 */
package com.welmerex.biz.core.extrahandle;

/**
 * One message raised by an extra handle, with the cell it concerns (any part may be null).
 */
public class ErrorInfo {

    private Integer tableIndex;
    private Integer rowIndex;
    private Integer columnIndex;
    /**
     * Stays null until setMainSelectedRow is called, since neither constructor sets it.
     */
    private Integer mainSelectedRow;
    private String info;

    public ErrorInfo(Integer tableIndex, Integer rowIndex, Integer columnIndex, String info) {
        this.tableIndex = tableIndex;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.info = info;
    }

    /** A message bound to a row. */
    public ErrorInfo(Integer tableIndex, Integer rowIndex, String info) {
        // The column is left null, so the message points at the row rather than at one cell.
        this(tableIndex, rowIndex, null, info);
    }

    public Integer getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(Integer tableIndex) {
        this.tableIndex = tableIndex;
    }

    public Integer getRowIndex() {
        return rowIndex;
    }

    public Integer getColumnIndex() {
        return columnIndex;
    }

    public Integer getMainSelectedRow() {
        return mainSelectedRow;
    }

    public void setMainSelectedRow(Integer mainSelectedRow) {
        this.mainSelectedRow = mainSelectedRow;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        // Returns the message itself, so a null info makes toString return null as well.
        return info;
    }
}
