package com.welmerex.component.table.cellcomponent;

import com.welmerex.component.text.DateTextField;
import java.awt.Component;
import java.text.ParseException;
import java.util.Date;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Edits a time cell in a date field; the cell gets a {@link Date}. A text cell is read with the
 * field's format; the edit ends once the text is a date.
 */
public class TimeCellEditor extends DefaultCellEditor {

    private final DateTextField field;

    public TimeCellEditor(DateTextField field) {
        super(field);
        this.field = field;
        setClickCountToStart(2);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setDate(value instanceof Date ? (Date) value : parse(value));
        return field;
    }

    private Date parse(Object value) {
        if (value == null || value.toString().isEmpty() || !(field.getFormatter() instanceof javax.swing.text.DefaultFormatter)) {
            return null;
        }
        try {
            Object v = field.getFormatter().stringToValue(value.toString());
            return v instanceof Date ? (Date) v : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Editing goes on while the text is no date of the field's format, which would give the cell none. */
    @Override
    public boolean stopCellEditing() {
        return field.getDate() != null && super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return field.getDate();
    }
}
