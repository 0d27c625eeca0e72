package com.welmerex.biz.core.model.custom.convert;

/**
 * Maps a table cell (row and column as shown) to the field index the value belongs to.
 */
public interface ITableIndexConverter {

    int convertColumnIndex(int row, int column);
}
