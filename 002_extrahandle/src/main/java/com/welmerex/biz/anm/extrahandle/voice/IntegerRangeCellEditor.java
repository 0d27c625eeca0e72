/*
 * Edits a cell through an integer-range text field from TextFieldFactory, bounded by min and max.
 * The range check runs again in stopCellEditing, and getCellEditorValue turns the text into an
 * Integer.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.component.text.TextFieldFactory;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Edits a whole number between min and max; a value outside the range or not a number keeps the
 * cell in editing.
 */
public class IntegerRangeCellEditor extends DefaultCellEditor {

    private final int min;
    private final int max;

    public IntegerRangeCellEditor(int min, int max) {
        super(TextFieldFactory.createIntegerRangeTextField(min, max, SwingConstants.LEFT));
        this.min = min;
        this.max = max;
        ((JTextField) getComponent()).setBorder(BorderFactory.createEmptyBorder());
        // One click starts editing, instead of the default editor's two.
        setClickCountToStart(1);
    }

    @Override
    public Object getCellEditorValue() {
        String text = ((JTextField) getComponent()).getText().trim();
        // Blank text yields an empty String, not an Integer, so callers must handle both types.
        return text.isEmpty() ? "" : Integer.valueOf(text);
    }

    @Override
    public boolean stopCellEditing() {
        String text = ((JTextField) getComponent()).getText().trim();
        try {
            int value = Integer.parseInt(text);
            // For example, with min 1 and max 10, the text "11" returns false here and the editor
            // stays open.
            if (value < min || value > max) {
                return false;
            }
        } catch (NumberFormatException e) {
            // Blank or non-numeric text also fails to parse, so it cannot be committed either.
            return false;
        }
        return super.stopCellEditing();
    }
}
