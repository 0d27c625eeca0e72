package com.welmerex.component.table;

import com.welmerex.component.table.event.IEditingListener;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The project's base table (a JTable whose model is the caller's model; sorting goes through a
 * row sorter). It tells {@link ISelectionChangeListener}s before (with a veto) and after
 * the user moves the selection, tells {@link IEditingListener}s when a cell editor starts and stops,
 * and can offer a header popup menu that shows or hides columns.
 */
public class NormalTable extends JTable {

    private final List<ISelectionChangeListener> selectionListeners = new ArrayList<ISelectionChangeListener>();
    private final List<IEditingListener> editingListeners = new ArrayList<IEditingListener>();
    /** Columns hidden through the column popup menu, in model column order. */
    private final List<TableColumn> hiddenColumns = new ArrayList<TableColumn>();
    private MouseAdapter columnPopupListener;

    public NormalTable() {
        super();
    }

    public NormalTable(TableModel model) {
        super(model);
    }

    /** Setting the table's own model again refreshes the table: its rows changed behind its back. */
    @Override
    public void setModel(TableModel model) {
        if (model != null && model == getModel()) {
            tableChanged(new TableModelEvent(model));
            return;
        }
        super.setModel(model);
    }

    public void addSelectionChangeListener(ISelectionChangeListener l) {
        selectionListeners.add(l);
    }

    public void removeSelectionchangeListener(ISelectionChangeListener l) {
        selectionListeners.remove(l);
    }

    public void addEditingListener(IEditingListener l) {
        editingListeners.add(l);
    }

    public void removeEditingListener(IEditingListener l) {
        editingListeners.remove(l);
    }

    /** Asks the selection listeners first; any of them may keep the old selection. */
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if (selectionListeners.isEmpty()) {
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
            return;
        }
        int min = rowIndex;
        int max = rowIndex;
        if (extend) {
            for (int r : getSelectedRows()) {
                min = Math.min(min, r);
                max = Math.max(max, r);
            }
        }
        TableSelectionEvent before = new TableSelectionEvent(this, rowIndex, columnIndex, min, max);
        for (ISelectionChangeListener l : new ArrayList<ISelectionChangeListener>(selectionListeners)) {
            if (!l.beforeRowColChange(before)) {
                return;
            }
        }
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        int[] rows = getSelectedRows();
        TableSelectionEvent after = new TableSelectionEvent(this, getSelectionModel().getLeadSelectionIndex(), columnIndex,
                rows.length == 0 ? -1 : rows[0], rows.length == 0 ? -1 : rows[rows.length - 1]);
        for (ISelectionChangeListener l : new ArrayList<ISelectionChangeListener>(selectionListeners)) {
            l.afterRowColChange(after);
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount() || !isCellEditable(row, column)) {
            return super.editCellAt(row, column, e);
        }
        TableCellEditor editor = getCellEditor(row, column);
        for (IEditingListener l : new ArrayList<IEditingListener>(editingListeners)) {
            l.beforeEditing(this, editor, row, column);
        }
        boolean started = super.editCellAt(row, column, e);
        if (started) {
            for (IEditingListener l : new ArrayList<IEditingListener>(editingListeners)) {
                l.startEditing(this, getCellEditor(), row, column);
            }
        }
        return started;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        int row = getEditingRow();
        int column = getEditingColumn();
        super.editingStopped(e);
        if (row >= 0 && column >= 0) {
            for (IEditingListener l : new ArrayList<IEditingListener>(editingListeners)) {
                l.afterEditing(this, editor, row, column);
            }
        }
    }

    /** The model row of a view row; no row (-1) stays no row, as the callers of a cleared selection expect. */
    @Override
    public int convertRowIndexToModel(int viewRowIndex) {
        return viewRowIndex < 0 ? viewRowIndex : super.convertRowIndexToModel(viewRowIndex);
    }

    /** The model row of a view row. */
    public int getRealRow(int row) {
        return row < 0 ? row : convertRowIndexToModel(row);
    }

    /** Removes the rows at the given model indices from the model. */
    public void removeRows(int[] modelRows) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        TableModel model = getModel();
        if (model instanceof NormalTableModel) {
            ((NormalTableModel) model).removeRows(modelRows);
        } else if (model instanceof DefaultTableModel) {
            int[] rows = modelRows.clone();
            Arrays.sort(rows);
            for (int i = rows.length - 1; i >= 0; i--) {
                ((DefaultTableModel) model).removeRow(rows[i]);
            }
        }
    }

    /** With true, a right click on the header offers a menu that shows or hides each column. */
    public void setAutoCreateColumnPopupMenu(boolean auto) {
        if (auto && columnPopupListener == null) {
            columnPopupListener = new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    showColumnPopup(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    showColumnPopup(e);
                }
            };
            getTableHeader().addMouseListener(columnPopupListener);
        } else if (!auto) {
            removeColumnPopupMenu();
        }
    }

    public void removeColumnPopupMenu() {
        if (columnPopupListener != null && getTableHeader() != null) {
            getTableHeader().removeMouseListener(columnPopupListener);
        }
        columnPopupListener = null;
    }

    private void showColumnPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        List<TableColumn> all = new ArrayList<TableColumn>(hiddenColumns);
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            all.add(getColumnModel().getColumn(i));
        }
        all.sort((a, b) -> a.getModelIndex() - b.getModelIndex());
        for (final TableColumn column : all) {
            final boolean hidden = hiddenColumns.contains(column);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), !hidden);
            item.addActionListener(a -> {
                if (hidden) {
                    hiddenColumns.remove(column);
                    addColumn(column);
                } else if (getColumnModel().getColumnCount() > 1) {
                    hiddenColumns.add(column);
                    removeColumn(column);
                }
            });
            menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
