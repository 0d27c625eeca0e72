package com.welmerex.component.table.cellcomponent;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a password cell as one '*' per character.
 */
public class PasswordCellRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : "*".repeat(value.toString().length()));
    }
}
