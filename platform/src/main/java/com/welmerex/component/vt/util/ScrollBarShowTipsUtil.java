package com.welmerex.component.vt.util;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows, as the tooltip of a table's vertical scroll bar, which rows are in view.
 */
public class ScrollBarShowTipsUtil {

    public static void bindVerticalScrollBarTips(final JTable table, JScrollPane scrollPane) {
        final JScrollBar bar = scrollPane.getVerticalScrollBar();
        bar.addAdjustmentListener(e -> {
            int first = table.rowAtPoint(new java.awt.Point(0, e.getValue()));
            int last = table.rowAtPoint(new java.awt.Point(0, e.getValue() + bar.getVisibleAmount() - 1));
            last = last < 0 ? table.getRowCount() - 1 : last;
            bar.setToolTipText((first + 1) + "-" + (last + 1) + "/" + table.getRowCount());
        });
    }
}
