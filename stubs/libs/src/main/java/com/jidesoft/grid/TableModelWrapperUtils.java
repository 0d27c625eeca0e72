/*
 * Stand-in for com.jidesoft.grid.TableModelWrapperUtils (JIDE Grids, not in jide-oss): maps row
 * indexes and models through the wrapping models (sorting, filtering) that a table shows.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    /** The innermost model under any number of wrappers (the model itself if it wraps nothing). */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof DefaultTableModelWrapper) {
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The row of the innermost model shown at row of model, or -1. */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof DefaultTableModelWrapper && row >= 0) {
            DefaultTableModelWrapper wrapper = (DefaultTableModelWrapper) model;
            row = wrapper.getActualRowAt(row);
            model = wrapper.getActualModel();
        }
        return row;
    }

    /** The column of the innermost model shown at column of model: the wrappers here keep the columns. */
    public static int getActualColumnAt(TableModel model, int column) {
        return column;
    }

    /** The row of model that shows actualRow of the innermost model, or -1 if it is not shown. */
    public static int getRowAt(TableModel model, int actualRow) {
        if (!(model instanceof DefaultTableModelWrapper)) {
            return actualRow;
        }
        DefaultTableModelWrapper wrapper = (DefaultTableModelWrapper) model;
        int inner = getRowAt(wrapper.getActualModel(), actualRow);
        return inner < 0 ? -1 : wrapper.getVisualRowAt(inner);
    }
}
