package com.welmerex.component.tabletopcomponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * A bean table model that keeps the beans themselves ({@link #vecObjs}) and asks for each cell's
 * value ({@link #getValueAtColumn}). The row count follows the beans: {@code addRow} takes beans,
 * {@code setRowCount} cuts the beans to the count.
 */
public abstract class AbstractTableTCModelEx<T> extends DefaultTableModel {

    protected Vector<T> vecObjs;

    public AbstractTableTCModelEx() {
        this(new Vector<T>());
    }

    public AbstractTableTCModelEx(Vector<T> beans) {
        vecObjs = beans == null ? new Vector<T>() : beans;
        super.setRowCount(vecObjs.size());
    }

    /** The columns, in order: name and preferred width. */
    public abstract LinkedHashMap<String, Integer> getColNameAndWidth();

    /** The preferred width of each column, in column order. */
    public List<Integer> getColWidth() {
        return new ArrayList<Integer>(getColNameAndWidth().values());
    }

    public abstract Object getValueAtColumn(T bean, int column);

    /** The id of a bean. */
    public abstract Object getObjectId(T bean);

    /** Sets the columns from {@link #getColNameAndWidth()}. */
    protected void initialCols() {
        setColumnIdentifiers(new Vector<Object>(getColNameAndWidth().keySet()));
    }

    public T getObjectByRow(int row) {
        return row >= 0 && row < vecObjs.size() ? vecObjs.get(row) : null;
    }

    /** The id of the bean of a row (null past the last row). */
    public Object getObjectIdByRow(int row) {
        T bean = getObjectByRow(row);
        return bean == null ? null : getObjectId(bean);
    }

    /** Shows the given beans in place of the current ones. */
    public void setDataOnRefresh(Vector<T> beans) {
        if (beans != vecObjs) {
            vecObjs.clear();
            if (beans != null) {
                vecObjs.addAll(beans);
            }
        }
        super.setRowCount(vecObjs.size());
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int column) {
        T bean = getObjectByRow(row);
        return bean == null ? null : getValueAtColumn(bean, column);
    }

    /** Appends the given beans, one row each. */
    @Override
    @SuppressWarnings("unchecked")
    public void addRow(Object[] beans) {
        for (Object bean : beans) {
            vecObjs.add((T) bean);
        }
        super.setRowCount(vecObjs.size());
    }

    /** Appends the given beans, one row each. */
    @Override
    public void addRow(Vector beans) {
        addRow(beans.toArray());
    }

    @Override
    public void setRowCount(int rowCount) {
        if (rowCount < vecObjs.size()) {
            vecObjs.setSize(rowCount);
        }
        super.setRowCount(rowCount);
    }

    /** Removes the row, and its bean while beans and rows are in step. */
    @Override
    public void removeRow(int row) {
        if (getRowCount() == vecObjs.size() && row < vecObjs.size()) {
            vecObjs.remove(row);
        }
        super.removeRow(row);
    }
}
