package com.welmerex.component.table.cellcomponent;

import com.welmerex.biz.core.model.custom.convert.ICellDataConverter;
import com.welmerex.interfaces.table.FloatCellModel;
import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a decimal cell with the precision of its cell model.
 */
public class FloatCellRenderer extends DefaultTableCellRenderer {

    private FloatCellModel cellModel;

    /** Converts the stored value into the one shown (a handle's scaled columns), or null. */
    private transient ICellDataConverter converter;

    public void setCellModel(FloatCellModel cellModel) {
        this.cellModel = cellModel;
    }

    public void setConverter(ICellDataConverter converter) {
        this.converter = converter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object shown = converter == null || table == null ? value
                : converter.convertOnDisplay(value, table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
        return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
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
