/*
 * Renders a boolean result as a centred, localized "success" or "fail" text, green or red unless
 * the row is selected.
 */
package com.welmerex.biz.anm.configmanager.component;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import org.openide.util.NbBundle;

/**
 * Shows a command's result in the configuration log: "succeeded" in green or "failed" in red.
 */
public class LogStatusCellRenderder extends DefaultTableCellRenderer {

    public LogStatusCellRenderder() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Only Boolean true or the text "true" in any case counts as success; null and every other
        // value show as failed.
        boolean success = Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
        Component component = super.getTableCellRendererComponent(table,
                NbBundle.getMessage(LogStatusCellRenderder.class, success ? "status.success" : "status.fail"),
                isSelected, hasFocus, row, column);
        // Selected rows keep the selection foreground that the superclass set.
        if (!isSelected) {
            component.setForeground(success ? new Color(0, 128, 0) : Color.RED);
        }
        return component;
    }
}
