package com.welmerex.component.abstractcomponent;

import com.welmerex.platform.LayerMenus;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import org.openide.util.ContextAwareAction;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * Helpers for the plain tables of the screens: model rows behind view rows, editing, columns, and
 * the popup menu that a layer folder fills.
 */
public class TableUtil {

    /** The model that holds the table's rows, under any sorting or filtering wrapper. */
    public static DefaultTableModel getTableActualModel(JTable table) {
        return com.welmerex.component.util.TableUtil.getTableActualModel(table);
    }

    /** The model row of a view row. */
    public static int getTableActualRow(JTable table, int row) {
        return row < 0 ? row : table.convertRowIndexToModel(row);
    }

    /** The model rows of the view rows. */
    public static int[] getTableActualRows(JTable table, int[] rows) {
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = getTableActualRow(table, rows[i]);
        }
        return result;
    }

    /** The model rows of the selected rows, in view order. */
    public static int[] getTableSelectedActualRows(JTable table) {
        return getTableActualRows(table, table.getSelectedRows());
    }

    /** Removes the selected rows from the table's model. */
    public static void deleteTableSelectedRows(JTable table) {
        stopEdit(table);
        int[] rows = getTableSelectedActualRows(table);
        Arrays.sort(rows);
        DefaultTableModel model = getTableActualModel(table);
        for (int i = rows.length - 1; i >= 0; i--) {
            model.removeRow(rows[i]);
        }
    }

    /** Ends the current edit, keeping its value. */
    public static void stopEdit(JTable table) {
        com.welmerex.component.util.TableUtil.stopEdit(table);
    }

    /** Ends the current edit, dropping its value. */
    public static void cancelEdit(JTable table) {
        com.welmerex.component.util.TableUtil.cancelEdit(table);
    }

    /** The class of the first value in the column, Object when the column is empty. */
    public static Class<?> getColumnClass(int column, TableModel model) {
        return com.welmerex.component.util.TableUtil.getColumnClass(column, model);
    }

    /** Sets the preferred width of a view column. */
    public static void setColumnWidth(JTable table, int column, int width) {
        if (column >= 0 && column < table.getColumnCount()) {
            table.getColumnModel().getColumn(column).setPreferredWidth(width);
        }
    }

    /** Hides the view column: it keeps its place at zero width, so view and model columns stay alike. */
    public static void hideColumn(JTable table, int column) {
        if (column >= 0 && column < table.getColumnCount()) {
            com.welmerex.component.util.TableUtil.hideColumn(table, column);
        }
    }

    /** The focused window when it is a frame, else null. */
    public static Frame getCurrentWindow() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return w instanceof Frame ? (Frame) w : null;
    }

    /**
     * The table in a scroll pane. A right click selects the row under the mouse and shows the
     * actions of the layer folder {@code menuPath}, each bound to the table.
     */
    public static JComponent getTablePanelWithoutLabel(JTable table, String menuPath) {
        if (menuPath != null && !menuPath.isEmpty()) {
            installPopupMenu(table, menuPath);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    /** A label that shows the row count and the selected row count of the table. */
    public static JComponent getTableRowInfo(final JTable table) {
        final JLabel label = new JLabel();
        final Runnable update = () -> label.setText(table.getSelectedRowCount() + "/" + table.getRowCount());
        table.getSelectionModel().addListSelectionListener((ListSelectionListener) e -> update.run());
        table.getModel().addTableModelListener((TableModelListener) e -> update.run());
        update.run();
        return label;
    }

    /**
     * Binds each button to the action of the layer folder {@code menuPath} that has the button's text
     * as its name, acting on the table; with {@code popup}, the folder's actions also form the
     * table's popup menu.
     */
    public static void setButtonActionWithPopupMenu(boolean popup, final JTable table, String menuPath, AbstractButton[] buttons) {
        if (menuPath == null) {
            // no folder: neither actions for the buttons nor a popup
            return;
        }
        if (popup) {
            installPopupMenu(table, menuPath);
        }
        for (final Action action : actions(table, menuPath)) {
            if (action == null) {
                continue;
            }
            for (AbstractButton button : buttons) {
                if (button != null && button.getText() != null && button.getText().equals(action.getValue(Action.NAME))) {
                    button.addActionListener(e -> action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED,
                            e.getActionCommand())));
                }
            }
        }
    }

    private static List<Action> actions(JTable table, String menuPath) {
        List<Action> result = new ArrayList<Action>();
        for (Action a : Utilities.actionsForPath(menuPath)) {
            a = a instanceof ContextAwareAction
                    ? ((ContextAwareAction) a).createContextAwareInstance(Lookups.fixed(table)) : a;
            if (a == null || a.getValue(LayerMenus.SHOULD_HIDDEN) == null) {
                result.add(a);
            }
        }
        return result;
    }

    private static void installPopupMenu(final JTable table, final String menuPath) {
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                int row = table.rowAtPoint(e.getPoint());
                if (row >= 0 && !table.isRowSelected(row)) {
                    table.setRowSelectionInterval(row, row);
                }
                JPopupMenu menu = Utilities.actionsToPopup(actions(table, menuPath).toArray(new Action[0]), Lookups.fixed(table));
                if (menu.getComponentCount() > 0) {
                    menu.show(table, e.getX(), e.getY());
                }
            }
        });
    }
}
