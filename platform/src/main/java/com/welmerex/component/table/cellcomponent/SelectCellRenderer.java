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

    public void setCellModel(SelectCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    protected void setValue(Object value) {
        setText(cellModel == null ? (value == null ? "" : value.toString()) : cellModel.getShowString(value));
    }
}
