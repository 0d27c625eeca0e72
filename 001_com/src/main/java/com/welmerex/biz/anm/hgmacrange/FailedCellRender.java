package com.welmerex.biz.anm.hgmacrange;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a result row's text red when its command failed (the row's {@link ReSentCmdBean} in model
 * column 3), and black otherwise.
 */
public class FailedCellRender extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Object result = table.getValueAt(row, table.convertColumnIndexToView(3));
        boolean failed = result instanceof ReSentCmdBean && !((ReSentCmdBean) result).result;
        component.setForeground(failed ? Color.RED : Color.BLACK);
        component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return component;
    }
}
