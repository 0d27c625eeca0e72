package com.welmerex.component.topcomponent;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.DefaultBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.table.AbstractTableModel;

/**
 * The row model of a {@link DefaultTableTopComponent}: one bean per row. Subclasses name the columns
 * (with their widths) and give each cell's value.
 *
 * @param <T> the row bean
 * @param <K> the type of its id
 */
public abstract class DefaultTableTCModel<T extends DefaultBean<K>, K> extends AbstractTableModel implements IDefaultTableModel<T, K> {

    protected List<T> data;
    protected DefaultTableTopComponent<T, K> topComponent;
    protected ResourceBundle bundle = ResourceManager.getBundle(getClass());
    private List<String> columnNames;

    /** A model whose subclass sets {@link #data} and calls {@link #initialCols()}. */
    protected DefaultTableTCModel() {
        this.data = new ArrayList<T>();
    }

    public DefaultTableTCModel(List<T> datas, DefaultTableTopComponent<T, K> tc) {
        this.data = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        this.topComponent = tc;
    }

    /** The columns, in order: name and preferred width. */
    public abstract LinkedHashMap<String, Integer> getColNameAndWidth();

    private List<String> names() {
        if (columnNames == null) {
            columnNames = new ArrayList<String>(getColNameAndWidth().keySet());
        }
        return columnNames;
    }

    /** Reads the columns again from {@link #getColNameAndWidth()}. */
    protected void initialCols() {
        columnNames = null;
        fireTableStructureChanged();
    }

    public int getColumnCount() {
        return names().size();
    }

    @Override
    public String getColumnName(int column) {
        return names().get(column);
    }

    public int getRowCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public DefaultTableTopComponent<T, K> getTopComponent() {
        return topComponent;
    }

    public T getObjectByRow(int row) {
        return validateRow(row) ? data.get(row) : null;
    }

    public K getObjectIdByRow(int row) {
        T bean = getObjectByRow(row);
        return bean == null ? null : bean.getId();
    }

    /** The row of the bean with this id, or -1. */
    public int getRowByObjectId(K id) {
        for (int i = 0; i < data.size(); i++) {
            if (id != null && id.equals(getObjectIdByRow(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the rows' beans carry ids. */
    public boolean hasId() {
        for (T bean : data) {
            if (bean != null && bean.getId() != null) {
                return true;
            }
        }
        return false;
    }

    /** Whether the row exists. */
    public boolean validateRow(int row) {
        return row >= 0 && row < data.size();
    }

    /** Replaces all rows. */
    public void setDataOnRefresh(List<T> beans) {
        data = beans == null ? new ArrayList<T>() : new ArrayList<T>(beans);
        fireTableDataChanged();
    }

    public void clearTable() {
        data.clear();
        fireTableDataChanged();
    }

    /** Replaces the row of the bean with the same id, or appends the bean; true when it replaced one. */
    public boolean updateByBeanIdIncrement(T obj) {
        int row = getRowByObjectId(obj.getId());
        if (row >= 0) {
            data.set(row, obj);
            fireTableRowsUpdated(row, row);
            return true;
        }
        data.add(obj);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
        return false;
    }

    /** Inserts the bean at the row. */
    public void insertBeans(int index, T bean) {
        int row = Math.max(0, Math.min(index, data.size()));
        data.add(row, bean);
        fireTableRowsInserted(row, row);
    }

    /** Removes the rows of the beans with these ids. */
    public void removeByIds(List<K> ids) {
        for (K id : ids) {
            int row = getRowByObjectId(id);
            if (row >= 0) {
                data.remove(row);
                fireTableRowsDeleted(row, row);
            }
        }
    }

    /** Model columns the window hides. */
    public int[] getHiddenColumns() {
        return new int[0];
    }

    /** Model columns hidden until the user shows them. */
    public int[] getDefaultHiddenColumns() {
        return new int[0];
    }

    /** Model columns the quick search ignores. */
    public int[] getUnSearchableColumns() {
        return new int[0];
    }

    /** The preferred width of each model column. */
    public List<Integer> getColWidth() {
        return Collections.unmodifiableList(new ArrayList<Integer>(getColNameAndWidth().values()));
    }
}
