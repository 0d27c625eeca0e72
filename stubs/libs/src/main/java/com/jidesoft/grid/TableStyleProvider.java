/*
 * Stand-in for com.jidesoft.grid.TableStyleProvider (JIDE Grids, not in jide-oss): gives the style of
 * each cell of a SortableTable, by view row and view column.
 */
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {

    /** The style of the cell, or null for the renderer's own look. */
    CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
