/*
 * Stand-in for com.jidesoft.grid.DefaultTableModelWrapper (JIDE Grids, not in jide-oss): a table model
 * that shows the rows of another model (the actual model) in its own order or selection. Subclasses
 * say which rows by computeRows; TableModelWrapperUtils maps row indexes through the wrappers.
 */
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelListener {

    private final TableModel model;
    /** Visual row to actual row; null while every actual row shows in its own place. */
    private int[] rows;

    public DefaultTableModelWrapper(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return model;
    }

    /** The rows to show, as actual row indexes, or null for all rows in the actual order. */
    protected int[] computeRows() {
        return null;
    }

    /** Recomputes the rows shown and tells the listeners. */
    public void refresh() {
        rows = computeRows();
        fireTableDataChanged();
    }

    public int getActualRowAt(int row) {
        if (rows == null) {
            return row;
        }
        return row >= 0 && row < rows.length ? rows[row] : -1;
    }

    public int getVisualRowAt(int actualRow) {
        if (rows == null) {
            return actualRow;
        }
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == actualRow) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            rows = computeRows();
            fireTableStructureChanged();
            return;
        }
        int[] old = rows;
        rows = computeRows();
        if (old == null && rows == null && e.getLastRow() < e.getFirstRow()) {
            // an empty range (rows 0 to -1 of a model that had none): nothing moved
            fireTableDataChanged();
        } else if (old == null && rows == null) {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        } else if (e.getType() == TableModelEvent.UPDATE && Arrays.equals(old, rows)) {
            fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, e.getColumn(), TableModelEvent.UPDATE));
        } else {
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return rows == null ? model.getRowCount() : rows.length;
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(getActualRowAt(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(getActualRowAt(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, getActualRowAt(row), column);
    }
}
