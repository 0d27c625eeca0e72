package com.welmerex.component.batchmodify;

import com.welmerex.component.table.NormalTableModel;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of columns in a batch-modify dialog: a check box (modify this column), its number, its
 * name and its edit type. Only the check box is editable, and not on the rows set as disabled.
 */
public class ColumnTableModel extends NormalTableModel {

    private final List<Integer> rowsDisableChecked = new ArrayList<Integer>();

    public ColumnTableModel(Object[][] datas) {
        super(datas, new Object[]{
            com.welmerex.component.manager.ResourceManager.getMessage(ColumnTableModel.class, "col.checked"),
            com.welmerex.component.manager.ResourceManager.getMessage(ColumnTableModel.class, "col.index"),
            com.welmerex.component.manager.ResourceManager.getMessage(ColumnTableModel.class, "col.name"),
            com.welmerex.component.manager.ResourceManager.getMessage(ColumnTableModel.class, "col.type")});
    }

    /** Rows whose check box cannot be ticked. */
    public void setRowsDisableChecked(List<Integer> rows) {
        rowsDisableChecked.clear();
        if (rows != null) {
            rowsDisableChecked.addAll(rows);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0 && !rowsDisableChecked.contains(row);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }
}
