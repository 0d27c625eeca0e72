/*
 * Stand-in for com.jidesoft.grid.TableUtils (JIDE Grids, not in jide-oss): table helpers.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUtils {

    /** Sets each column's preferred width to fit its header and every cell. */
    public static void autoResizeAllColumns(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            if (headerRenderer == null && table.getTableHeader() != null) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            int width = tableColumn.getMinWidth();
            if (headerRenderer != null) {
                Component header = headerRenderer.getTableCellRendererComponent(table,
                        tableColumn.getHeaderValue(), false, false, -1, column);
                width = Math.max(width, header.getPreferredSize().width);
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, cell.getPreferredSize().width + table.getIntercellSpacing().width);
            }
            tableColumn.setPreferredWidth(width);
        }
    }
}
