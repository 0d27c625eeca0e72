package com.welmerex.component.topcomponent;

import java.util.List;
import javax.swing.event.TableModelListener;

/**
 * The model of a table window: one bean per row.
 */
public interface IDefaultTableModel<T, K> {

    List<T> getData();

    T getObjectByRow(int row);

    K getObjectIdByRow(int row);

    /** The row of the bean with this id, or -1. */
    int getRowByObjectId(K id);

    /** Replaces all rows. */
    void setDataOnRefresh(List<T> beans);

    DefaultTableTopComponent<?, ?> getTopComponent();

    int getRowCount();

    int getColumnCount();

    String getColumnName(int column);

    int[] getHiddenColumns();

    int[] getDefaultHiddenColumns();

    int[] getUnSearchableColumns();

    void addTableModelListener(TableModelListener l);
}
