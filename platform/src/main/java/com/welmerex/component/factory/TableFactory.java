package com.welmerex.component.factory;

import com.jidesoft.grid.SortableTable;
import java.util.function.BiPredicate;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Tables with the platform's look: row height, selection, edits ending on focus loss.
 */
public class TableFactory {

    private static final int ROW_HEIGHT = 22;

    public static JTable createTable() {
        JTable table = new JTable();
        initialTableSetting(table);
        return table;
    }

    public static JTable createTable(TableModel model) {
        JTable table = new JTable(model);
        initialTableSetting(table);
        return table;
    }

    public static SortableTable createSortalble() {
        SortableTable table = new SortableTable();
        initialSortableTableSetting(table);
        return table;
    }

    /** A sortable table whose cells are editable where the test (view row, view column) passes. */
    public static SortableTable createSortalble(BiPredicate<Integer, Integer> editable) {
        SortableTable table = new SortableTable() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return editable.test(row, column);
            }
        };
        initialSortableTableSetting(table);
        return table;
    }

    public static SortableTable createSortableTable(TableModel model) {
        SortableTable table = new SortableTable(model);
        initialSortableTableSetting(table);
        return table;
    }

    public static void initialTableSetting(JTable table) {
        table.setRowHeight(ROW_HEIGHT);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setFillsViewportHeight(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public static void initialSortableTableSetting(SortableTable table) {
        initialTableSetting(table);
        table.setSortable(true);
    }

    /** The platform's look for a sortable table that sorts through a row sorter rather than a sorting model. */
    public static void initialSortableTableSetting(JTable table) {
        initialTableSetting(table);
        installLocalSort(table);
    }

    /** Lets a click on a column header sort the rows shown. */
    public static void installLocalSort(JTable table) {
        if (table instanceof SortableTable) {
            ((SortableTable) table).setSortable(true);
        } else {
            table.setRowSorter(new TableRowSorter<TableModel>(table.getModel()));
        }
    }
}
