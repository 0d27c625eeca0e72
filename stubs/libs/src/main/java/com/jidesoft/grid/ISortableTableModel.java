/*
 * Stand-in for com.jidesoft.grid.ISortableTableModel (JIDE Grids, not in jide-oss): the model that a
 * SortableTable shows. It wraps the actual model and presents its rows sorted by one column.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {

    void setColumnSortable(int column, boolean sortable);

    boolean isColumnSortable(int column);

    /** Sorts the rows by the model column. */
    void sortColumn(int column, boolean ascending);

    /** Shows the rows in the actual model's order again. */
    void unsort();

    /** The model column the rows are sorted by, or -1. */
    int getSortingColumn();

    boolean isSortAscending();
}
