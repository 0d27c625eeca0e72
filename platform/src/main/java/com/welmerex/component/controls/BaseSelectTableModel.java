package com.welmerex.component.controls;

import javax.swing.table.DefaultTableModel;

/**
 * The model of a selection table: column 0 holds the check box of each row and is the only
 * editable column.
 */
public class BaseSelectTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        if (column == 0) {
            return Boolean.class;
        }
        for (int row = 0; row < getRowCount(); row++) {
            Object value = getValueAt(row, column);
            if (value != null) {
                return value.getClass();
            }
        }
        return Object.class;
    }
}
