package com.welmerex.component.table.cellcomponent;

import com.welmerex.biz.core.model.custom.convert.ICellEditorConverter;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a decimal cell: the number must lie in one of the cell model's ranges and have at most
 * its precision of decimals. The cell gets a Double.
 */
public class FloatCellEditor extends DefaultCellEditor implements IDataProvider {

    private final JTextField textField;
    private FloatCellModel cellModel;
    /** Converts the stored value into the one edited and back (a handle's scaled columns), or null. */
    private ICellEditorConverter converter;
    private int editedRow;
    private int editedColumn;

    /** @param style the field style of the cells (a decimal style; the cell model gives the precision) */
    public FloatCellEditor(com.welmerex.interfaces.bean.biz.FieldStyle style) {
        super(new JTextField());
        textField = (JTextField) getComponent();
        setClickCountToStart(2);
    }

    public void setCellModel(AbstractCellModel model) {
        if (model instanceof FloatCellModel) {
            cellModel = (FloatCellModel) model;
        }
    }

    public AbstractCellModel getCellModel() {
        return cellModel;
    }

    public void setConverter(ICellEditorConverter converter) {
        this.converter = converter;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editedRow = table.convertRowIndexToModel(row);
        editedColumn = table.convertColumnIndexToModel(column);
        Object edited = converter == null ? value : converter.convertBeforeEdit(value, editedRow, editedColumn);
        return super.getTableCellEditorComponent(table, edited, isSelected, row, column);
    }

    private boolean valid(String text) {
        if (text.isEmpty()) {
            return cellModel != null && cellModel.isAllowEmpty();
        }
        double d;
        try {
            d = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return false;
        }
        if (cellModel == null) {
            return true;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > cellModel.getPrecision()) {
            return false;
        }
        if (cellModel.getNumberRanges() == null || cellModel.getNumberRanges().isEmpty()) {
            return true;
        }
        for (com.welmerex.interfaces.table.NumberCellModel.NumberRange r : cellModel.getNumberRanges()) {
            if ((r.getMin() == null || d >= r.getMin()) && (r.getMax() == null || d <= r.getMax())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean stopCellEditing() {
        if (!valid(textField.getText().trim())) {
            textField.setBorder(BorderFactory.createLineBorder(Color.RED));
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        String text = textField.getText().trim();
        Double value = text.isEmpty() ? null : Double.valueOf(text);
        return converter == null || value == null ? value : converter.revertAfterEdit(value, editedRow, editedColumn);
    }
}
