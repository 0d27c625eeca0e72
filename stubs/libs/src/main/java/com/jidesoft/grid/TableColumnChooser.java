/*
 * Stand-in for com.jidesoft.grid.TableColumnChooser (JIDE Grids, not in jide-oss): hides table
 * columns.
 */
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {

    /** Removes the columns showing the given model columns from the table's column model. */
    public static void hideColumns(JTable table, int[] modelColumns) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int modelColumn : modelColumns) {
            for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
                TableColumn column = columnModel.getColumn(i);
                if (column.getModelIndex() == modelColumn) {
                    columnModel.removeColumn(column);
                }
            }
        }
    }
}
