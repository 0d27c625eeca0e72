package com.welmerex.component.table.uitl;

import com.welmerex.component.table.search.SearchJTextField;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Helpers for sortable tables.
 */
public class TableUtils {

    /** A table of the model that sorts on a header click; a bean table model sets its columns' renderers. */
    public static JTable createSortableTable(TableModel model) {
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        if (model instanceof IExtraTableTcModel) {
            ((IExtraTableTcModel<?>) model).configColRender(table);
        }
        return table;
    }

    /** A field that filters the table's rows by the typed text. */
    public static SearchJTextField createSearchField(JTable table) {
        return new SearchJTextField(table);
    }

    /** The model row of a view row. */
    public static int getActualRow(JTable table, int row) {
        return row < 0 ? row : table.convertRowIndexToModel(row);
    }

    public static TableModel getActualTableModel(JTable table) {
        return table.getModel();
    }

    /** Sets each column as wide as its widest header or cell. */
    public static void autoResizeAllColumns(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            int width = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < table.getRowCount(); r++) {
                Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
