package com.welmerex.component.topcomponent;

import java.util.List;

/**
 * The model of a table window: one bean per row.
 */
public interface IDefaultTableModel<T, K> {

    List<T> getData();

    T getObjectByRow(int row);

    K getObjectIdByRow(int row);

    DefaultTableTopComponent<?, ?> getTopComponent();

    int getRowCount();
}
