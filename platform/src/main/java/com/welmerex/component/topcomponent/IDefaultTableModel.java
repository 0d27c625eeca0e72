package com.welmerex.component.topcomponent;

import java.util.List;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The model of a table window: one bean per row.
 */
public interface IDefaultTableModel<T, K> extends TableModel {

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

    /** Whether the rows' beans carry ids (a model without rows is taken to). */
    default boolean hasId() {
        return getRowCount() == 0 || getObjectIdByRow(0) != null;
    }
}
