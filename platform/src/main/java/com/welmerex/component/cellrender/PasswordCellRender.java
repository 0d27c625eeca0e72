package com.welmerex.component.cellrender;

import com.welmerex.component.table.cellcomponent.PasswordCellRenderer;

/**
 * Shows a password cell as one '*' per character (the table package's renderer under the name
 * these screens use).
 */
public class PasswordCellRender extends PasswordCellRenderer {

    private static final long serialVersionUID = 1L;
}
