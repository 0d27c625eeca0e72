package com.welmerex.component.factory;

import com.welmerex.component.util.TableUtil;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

/**
 * Status bars under tables: a text (or else the table's row and selection counts) on the left,
 * an optional component (e.g. a progress bar) on the right.
 */
public class StatusBarFactory {

    public static JPanel createStatusBar(String text, JTable table) {
        return createStatusBar(text, null, table);
    }

    public static JPanel createStatusBar(String text, JComponent right, JTable table) {
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.add(text != null ? new JLabel(text) : TableUtil.getTableRowInfo(table), BorderLayout.CENTER);
        if (right != null) {
            panel.add(right, BorderLayout.EAST);
        }
        panel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        return panel;
    }

    public static JPanel createEmptyBorderStatusBar(String text, JComponent right, JTable table) {
        return createStatusBar(text, right, table);
    }

    /** As {@link #createStatusBar(String, JComponent, JTable)}, with an etched border. */
    public static JPanel createEntityBorderStatusBar(String text, JComponent right, JTable table) {
        JPanel panel = createStatusBar(text, right, table);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        return panel;
    }
}
