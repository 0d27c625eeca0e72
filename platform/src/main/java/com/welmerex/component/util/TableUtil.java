package com.welmerex.component.util;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.welmerex.component.manager.ResourceManager;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table helpers. "Actual" rows and models are those under the sorting and filtering wrappers
 * and the row sorter that the table shows.
 */
public class TableUtil {

    private static final int MIN_COLUMN_WIDTH = 40;

    /** The model under the wrappers: the table's data. */
    public static DefaultTableModel getTableActualModel(JTable table) {
        return (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
    }

    /** The actual row shown at the view row, or -1. */
    public static int getTableActualRow(JTable table, int viewRow) {
        if (viewRow < 0 || viewRow >= table.getRowCount()) {
            return -1;
        }
        return TableModelWrapperUtils.getActualRowAt(table.getModel(), table.convertRowIndexToModel(viewRow));
    }

    public static int[] getTableActualRows(JTable table, int[] viewRows) {
        int[] rows = new int[viewRows.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getTableActualRow(table, viewRows[i]);
        }
        return rows;
    }

    /** The actual rows of the selection, in view order. */
    public static int[] getActualSelectedRows(JTable table) {
        return getTableActualRows(table, table.getSelectedRows());
    }

    public static int[] getTableSelectedActualRows(JTable table) {
        return getActualSelectedRows(table);
    }

    /** Removes the selected rows from the actual model (which must be a DefaultTableModel). */
    public static void deleteSelectedRows(JTable table) {
        stopEdit(table);
        int[] rows = getActualSelectedRows(table);
        Arrays.sort(rows);
        DefaultTableModel model = getTableActualModel(table);
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] >= 0) {
                model.removeRow(rows[i]);
            }
        }
    }

    public static void deleteTableSelectedRows(JTable table) {
        deleteSelectedRows(table);
    }

    /** Ends the cell edit in progress, keeping the value typed. */
    public static void stopEdit(JTable table) {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    /** Ends the cell edit in progress, dropping the value typed. */
    public static void cancelEdit(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    public static void setColumnWidth(JTable table, int column, int width) {
        TableColumn c = table.getColumnModel().getColumn(column);
        c.setPreferredWidth(width);
        c.setWidth(width);
    }

    /** Hides the view column (it stays in the model). */
    public static void hideColumn(JTable table, int column) {
        TableColumn c = table.getColumnModel().getColumn(column);
        c.setMinWidth(0);
        c.setMaxWidth(0);
        c.setPreferredWidth(0);
        c.setWidth(0);
        c.setResizable(false);
    }

    /** Columns whose cells the user cannot edit. */
    public static void setUneditableColumns(JTable table, int[] columns) {
        for (int column : columns) {
            table.getColumnModel().getColumn(column).setCellEditor(new DefaultCellEditor(new JTextField()) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(EventObject e) {
                    return false;
                }
            });
        }
    }

    /** Selects the cell under the mouse. */
    public static void setTableSelectedOnClick(JTable table, MouseEvent e) {
        setTableSelectedOnClick(table, table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
    }

    public static void setTableSelectedOnClick(JTable table, int row, int column) {
        if (row >= 0 && column >= 0) {
            table.changeSelection(row, column, false, false);
        }
    }

    /** The class of the first value in the column, or Object where the column holds none. */
    public static Class<?> getColumnClass(int column, TableModel model) {
        for (int row = 0; row < model.getRowCount(); row++) {
            Object value = model.getValueAt(row, column);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }

    /** The preferred width of each column: the widest of its header and cells. */
    public static int[] caclColumnWidth(JTable table) {
        int[] widths = new int[table.getColumnCount()];
        for (int col = 0; col < widths.length; col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            Component c = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
            int width = c.getPreferredSize().width;
            for (int row = 0; row < table.getRowCount(); row++) {
                c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, c.getPreferredSize().width);
            }
            widths[col] = Math.max(MIN_COLUMN_WIDTH, width + table.getIntercellSpacing().width + 8);
        }
        return widths;
    }

    /** Sets the column widths, stretching them in proportion where they fill less than the area. */
    public static void adjustColumnWidth(JTable table, int[] widths, int areaWidth) {
        int total = 0;
        for (int w : widths) {
            total += w;
        }
        double scale = total > 0 && total < areaWidth ? (double) areaWidth / total : 1.0;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int col = 0; col < widths.length && col < table.getColumnCount(); col++) {
            setColumnWidth(table, col, (int) (widths[col] * scale));
        }
    }

    /** The table whose popup menu (or which itself) sent the event, or null. */
    public static JTable getTableByActionEvent(ActionEvent e) {
        Object source = e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null) {
            if (c instanceof JTable) {
                return (JTable) c;
            }
            if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JTable) {
                return (JTable) ((JScrollPane) c).getViewport().getView();
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return null;
    }

    /** The active dialog, or null where the active window is no dialog. */
    public static Dialog getCurrentWindow() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return w instanceof Dialog ? (Dialog) w : null;
    }

    /** A label that tells the table's row count and selected row count, kept up to date. */
    public static JComponent getTableRowInfo(JTable table) {
        JLabel label = new JLabel();
        Runnable update = () -> label.setText(ResourceManager.getMessage(TableUtil.class, "tableRowInfo",
                table.getRowCount(), table.getSelectedRowCount()));
        table.getSelectionModel().addListSelectionListener(e -> update.run());
        table.getModel().addTableModelListener(e -> SwingUtilities.invokeLater(update));
        table.addPropertyChangeListener("model", e -> {
            ((TableModel) e.getNewValue()).addTableModelListener(ev -> SwingUtilities.invokeLater(update));
            update.run();
        });
        update.run();
        return label;
    }

    /** The table in a scroll pane, with the popup menu of the actions under {@code popMenuPath}. */
    public static JComponent getTablePanelWithoutLabel(JTable table, String popMenuPath) {
        setButtonActionWithPopupMenu(true, table, popMenuPath == null || popMenuPath.isEmpty() ? null : popMenuPath);
        JScrollPane pane = new JScrollPane(table);
        pane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        return pane;
    }

    public static void setButtonActionWithPopupMenu(boolean selectOnClick, JTable table, String menuPath,
            JButton... buttons) {
        MiscUtils.setButtonActionWithPopupMenu(selectOnClick, table, menuPath, buttons);
    }
}
