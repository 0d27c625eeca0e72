package com.welmerex.component.table.event;

import java.util.EventObject;

/**
 * A selection move in a table: the row and column of the new lead cell (view indices) and the
 * smallest and largest selected row after the move.
 */
public class TableSelectionEvent extends EventObject {

    private final int rowIndex;
    private final int columnIndex;
    private final int lastMinIndex;
    private final int lastMaxIndex;

    public TableSelectionEvent(Object source, int rowIndex, int columnIndex, int lastMinIndex, int lastMaxIndex) {
        super(source);
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.lastMinIndex = lastMinIndex;
        this.lastMaxIndex = lastMaxIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getLastMinIndex() {
        return lastMinIndex;
    }

    public int getLastMaxIndex() {
        return lastMaxIndex;
    }
}
