/*
 * Stand-in for com.jidesoft.grid.StyleModel (JIDE Grids, not in jide-oss): a table model that gives
 * the style of its own cells, by model row and model column. SortableTable uses it when the table
 * has no TableStyleProvider.
 */
package com.jidesoft.grid;

public interface StyleModel {

    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    /** Whether getCellStyleAt is to be asked at all. */
    boolean isCellStyleOn();
}
