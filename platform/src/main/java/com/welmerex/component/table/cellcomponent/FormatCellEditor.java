package com.welmerex.component.table.cellcomponent;

import com.welmerex.interfaces.bean.biz.FieldStyle;
import javax.swing.JTextField;

/**
 * Edits a cell in the given text field, which must hold a value in the format of the field style
 * (an IPv4 or MAC address).
 */
public class FormatCellEditor extends TextCellEditor {

    private final String format;

    public FormatCellEditor(JTextField textField, FieldStyle style) {
        super(textField);
        this.format = patternOf(style);
    }

    @Override
    protected boolean isValidText(String text) {
        return (format == null || text.matches(format)) && super.isValidText(text);
    }
}
