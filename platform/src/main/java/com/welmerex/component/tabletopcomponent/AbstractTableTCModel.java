package com.welmerex.component.tabletopcomponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * A bean table model that keeps each bean as a row of cell values ({@link #convertObjToArr}).
 */
public abstract class AbstractTableTCModel<T> extends DefaultTableModel implements ITableTcModel<T> {

    /** The columns, in order: name and preferred width. */
    public abstract LinkedHashMap<String, Integer> getColNameAndWidth();

    /** The cells of a bean's row; null skips the bean. */
    protected abstract Vector convertObjToArr(T bean);

    public abstract T getObjectByRow(int row);

    /** Sets the columns from {@link #getColNameAndWidth()}. */
    protected void initialCols() {
        setColumnIdentifiers(new Vector<Object>(getColNameAndWidth().keySet()));
    }

    /** Replaces the rows by those of the beans. */
    @SuppressWarnings("unchecked")
    protected void initData(Vector<T> beans) {
        dataVector.clear();
        if (beans != null) {
            for (T bean : beans) {
                Vector row = convertObjToArr(bean);
                if (row != null) {
                    dataVector.add(row);
                }
            }
        }
        fireTableDataChanged();
    }

    public void setDataOnRefresh(Vector<T> beans) {
        initData(beans);
    }

    public Collection<Integer> getColWidth() {
        return new ArrayList<Integer>(getColNameAndWidth().values());
    }

    public int[] getHiddenColumns() {
        return new int[0];
    }

    public int[] getDefaultHiddenColumns() {
        return new int[0];
    }

    public int[] getUnSearchableColumns() {
        return new int[0];
    }
}
