/*
 * Edits a password in a JPasswordField whose document refuses any insert that would make it longer
 * than maxLength, and returns the characters as a String.
 */
package com.welmerex.component.cellrender;

import javax.swing.DefaultCellEditor;
import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Edits a password cell in a password field, taking at most the given number of characters.
 */
public class PasswordCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public PasswordCellEditor() {
        // Integer.MAX_VALUE puts no practical limit on the length.
        this(Integer.MAX_VALUE);
    }

    public PasswordCellEditor(int maxLength) {
        super(new JPasswordField(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // An insert that would overflow is dropped whole rather than cut. With maxLength 8
                // and 6 characters held, pasting 3 characters adds nothing.
                if (str != null && getLength() + str.length() <= maxLength) {
                    super.insertString(offs, str, a);
                }
            }
        }, null, 0));
        // One click starts editing, instead of the two clicks that a text-field editor needs by
        // default.
        setClickCountToStart(1);
    }

    @Override
    public Object getCellEditorValue() {
        return new String(((JPasswordField) getComponent()).getPassword());
    }
}
