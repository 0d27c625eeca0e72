package com.welmerex.component.table.cellcomponent;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The plain cell renderer of the config tables: the value's text, with the text as its tooltip.
 */
public class ConfigTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null || value.toString().isEmpty() ? null : value.toString());
        return c;
    }
}
