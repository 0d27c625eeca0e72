/*
 * Builds tabbed panes and binds Ctrl+Tab and Ctrl+Shift+Tab to step the selection forward and
 * back, wrapping at either end.
 */
package com.welmerex.component.factory;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Tabbed panes; Ctrl+Tab and Ctrl+Shift+Tab move between the tabs.
 */
public class TabbedPaneFactory {

    public static JTabbedPane createTabbedPane() {
        JTabbedPane pane = new JTabbedPane();
        registerKeyboardEvent(pane);
        return pane;
    }

    public static void registerKeyboardEvent(JTabbedPane pane) {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the keys work while the focus is anywhere inside
        // the pane.
        pane.registerKeyboardAction(e -> step(pane, 1), KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        pane.registerKeyboardAction(e -> step(pane, -1), KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private static void step(JTabbedPane pane, int delta) {
        int count = pane.getTabCount();
        if (count > 0) {
            // Adding count keeps the sum from going negative before the modulo; e.g. with 3 tabs,
            // index 0 and delta -1 give (0-1+3)%3 = 2, the last tab.
            pane.setSelectedIndex((pane.getSelectedIndex() + delta + count) % count);
        }
    }
}
