package com.welmerex.component.tabletopcomponent;

import java.util.Collection;
import java.util.Vector;
import javax.swing.table.TableModel;

/**
 * The model of a bean table: one bean per row, named columns with widths.
 */
public interface ITableTcModel<T> extends TableModel {

    /** Replaces all rows. */
    void setDataOnRefresh(Vector<T> beans);

    T getObjectByRow(int row);

    /** The preferred width of each model column. */
    Collection<Integer> getColWidth();

    int[] getHiddenColumns();

    int[] getDefaultHiddenColumns();

    int[] getUnSearchableColumns();
}
