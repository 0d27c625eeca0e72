package com.welmerex.component.treetopcomponent;

import javax.swing.table.DefaultTableModel;

/**
 * The table that an {@link AbstractTableNode} shows: one row per child object; each row names the
 * child node it stands for.
 */
public abstract class AbstractTreeTcTableModel extends DefaultTableModel {

    public AbstractTreeTcTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /** The id of the child node of a model row. */
    public abstract int getObjectIdByRow(int row);

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
