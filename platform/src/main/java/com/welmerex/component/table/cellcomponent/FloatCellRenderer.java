package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.table.FloatCellModel;
import java.math.BigDecimal;
import java.math.RoundingMode;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a decimal cell with the precision of its cell model.
 */
public class FloatCellRenderer extends DefaultTableCellRenderer {

    private FloatCellModel cellModel;

    public void setCellModel(FloatCellModel cellModel) {
        this.cellModel = cellModel;
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number && cellModel != null) {
            setText(new BigDecimal(value.toString()).setScale(cellModel.getPrecision(), RoundingMode.HALF_UP).toPlainString());
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
