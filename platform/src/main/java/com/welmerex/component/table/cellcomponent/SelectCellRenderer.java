package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.SelectCellModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell value as the name that its {@link SelectCellModel} gives it.
 */
public class SelectCellRenderer extends DefaultTableCellRenderer {

    private SelectCellModel cellModel;

    public SelectCellRenderer(SelectCellModel cellModel) {
        this.cellModel = cellModel;
    }

    /** The text that the cell model gives the value. */
    public static String getDisplayValue(Object value, SelectCellModel cellModel) {
        return cellModel == null ? (value == null ? "" : value.toString()) : cellModel.getShowString(value);
    }

    public void setCellModel(SelectCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    protected void setValue(Object value) {
        setText(getDisplayValue(value, cellModel));
    }
}
