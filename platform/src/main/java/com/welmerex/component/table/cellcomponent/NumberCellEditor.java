package com.welmerex.component.table.cellcomponent;

import com.welmerex.component.text.TipTextField;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.math.BigDecimal;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a number cell (in a {@link TipTextField}, whose "minVal" and "maxVal" client properties
 * bound the number too). The number must lie in the editor's range and in one of its cell model's
 * ranges; it is stored with the type of the value it replaces (or of the field style), so a
 * Short column stays Short. With {@code decimal}, signed decimal numbers are accepted.
 */
public class NumberCellEditor extends DefaultCellEditor implements IDataProvider {

    private final JTextField textField;
    private Double min;
    private Double max;
    private boolean decimal;
    private Class<?> type;
    private Class<?> cellType;
    private NumberCellModel cellModel;

    private NumberCellEditor() {
        super(new TipTextField("^-?[0-9]*(\\.[0-9]*)?$"));
        textField = (JTextField) getComponent();
        setClickCountToStart(2);
    }

    public NumberCellEditor(FieldStyle style) {
        this();
        String name = String.valueOf(style).toUpperCase();
        if (name.equals("SHORT")) {
            range(Short.MIN_VALUE, Short.MAX_VALUE, Short.class);
        } else if (name.equals("BYTE")) {
            range(Byte.MIN_VALUE, Byte.MAX_VALUE, Byte.class);
        } else if (name.equals("POSITIVEINTGER")) {
            range(1, Integer.MAX_VALUE, Integer.class);
        } else if (name.equals("LONG")) {
            range(Long.MIN_VALUE, Long.MAX_VALUE, Long.class);
        } else if (name.equals("FLOAT")) {
            decimal = true;
            type = Double.class;
        } else {
            range(Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.class);
        }
    }

    public NumberCellEditor(boolean decimal) {
        this();
        this.decimal = decimal;
    }

    public NumberCellEditor(long min, long max) {
        this();
        range(min, max, Long.class);
    }

    public NumberCellEditor(int min, int max) {
        this();
        range(min, max, Integer.class);
    }

    private void range(double min, double max, Class<?> type) {
        this.min = min;
        this.max = max;
        this.type = type;
    }

    public void setCellModel(AbstractCellModel model) {
        if (model instanceof NumberCellModel) {
            cellModel = (NumberCellModel) model;
        }
    }

    public AbstractCellModel getCellModel() {
        return cellModel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        cellType = value instanceof Number ? value.getClass() : null;
        textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        if (table == null) {
            textField.setText(value == null ? "" : value.toString());
            return textField;
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /** The typed number, or null when the text is no number of this editor. */
    private BigDecimal parse(String text) {
        try {
            BigDecimal n = new BigDecimal(text.trim());
            if (!decimal && n.scale() > 0 && n.stripTrailingZeros().scale() > 0) {
                return null;
            }
            return n;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean inRange(BigDecimal n) {
        double d = n.doubleValue();
        if (min != null && d < min || max != null && d > max) {
            return false;
        }
        if (cellType == Short.class && (d < Short.MIN_VALUE || d > Short.MAX_VALUE)
                || cellType == Byte.class && (d < Byte.MIN_VALUE || d > Byte.MAX_VALUE)) {
            return false;
        }
        Object minVal = textField.getClientProperty("minVal");
        Object maxVal = textField.getClientProperty("maxVal");
        if (minVal instanceof Number && d < ((Number) minVal).doubleValue()
                || maxVal instanceof Number && d > ((Number) maxVal).doubleValue()) {
            return false;
        }
        if (cellModel != null && cellModel.getNumberRanges() != null && !cellModel.getNumberRanges().isEmpty()) {
            for (NumberCellModel.NumberRange r : cellModel.getNumberRanges()) {
                if ((r.getMin() == null || d >= r.getMin()) && (r.getMax() == null || d <= r.getMax())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        String text = textField.getText().trim();
        boolean empty = text.isEmpty() && cellModel != null && cellModel.isAllowEmpty();
        BigDecimal n = parse(text);
        if (!empty && (n == null || !inRange(n))) {
            textField.setBorder(BorderFactory.createLineBorder(Color.RED));
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        BigDecimal n = parse(textField.getText());
        if (n == null) {
            return textField.getText().trim().isEmpty() ? null : textField.getText();
        }
        Class<?> t = cellType != null ? cellType : type;
        if (t == Short.class) {
            return n.shortValue();
        } else if (t == Byte.class) {
            return n.byteValue();
        } else if (t == Integer.class) {
            return n.intValue();
        } else if (t == Long.class) {
            return n.longValue();
        } else if (t == Float.class) {
            return n.floatValue();
        } else if (t == Double.class || decimal && n.scale() > 0) {
            return n.doubleValue();
        }
        return n.longValue();
    }
}
