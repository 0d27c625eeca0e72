/*
 * Renders a table cell's text and sets the full text as the cell's tooltip.
 */
package com.welmerex.biz.anm.configmanager.component;

import java.awt.Component;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's text, with the whole text as its tooltip for long values.
 */
public class BasicTableCellRender extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ((JComponent) component).setToolTipText(value == null || value.toString().isEmpty() ? null : value.toString());
        return component;
    }
}
