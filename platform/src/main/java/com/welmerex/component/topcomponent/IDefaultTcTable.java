package com.welmerex.component.topcomponent;

/**
 * The table of a table window.
 */
public interface IDefaultTcTable<T, K> {

    IDefaultTableModel<T, K> getTableModel();

    /** Shows the model. */
    void setTableModel(IDefaultTableModel model);
}
