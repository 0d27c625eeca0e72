package com.welmerex.interfaces.bean.data;

import java.io.Serializable;

/** A table of static data from the server: its cells row by row in one array. */
public class StaticDataSet implements Serializable {
    private String[] data = new String[0];
    private int rowCount;
    private int colCount;

    /** The cells row-major: cell (row, col) is at row * getColCount() + col. */
    public String[] getData() {
        return data;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColCount() {
        return colCount;
    }

    /** Sets the table: colCount columns, the rows that data fills. */
    public void setData(String[] data, int colCount) {
        this.data = data;
        this.colCount = colCount;
        this.rowCount = colCount == 0 ? 0 : data.length / colCount;
    }
}
