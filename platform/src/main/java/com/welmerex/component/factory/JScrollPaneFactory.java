package com.welmerex.component.factory;

import java.awt.Component;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Scroll panes.
 */
public class JScrollPaneFactory {

    public static JScrollPane createScrollPane() {
        return new JScrollPane();
    }

    public static JScrollPane createScrollPane(Component view) {
        JScrollPane pane = new JScrollPane(view);
        pane.getVerticalScrollBar().setUnitIncrement(16);
        return pane;
    }

    /** A scroll pane with the given border (the default one where it is null). */
    public static JScrollPane createScrollPane(Component view, Border border) {
        JScrollPane pane = createScrollPane(view);
        if (border != null) {
            pane.setBorder(border);
        }
        return pane;
    }
}
