/*
 * Builds menu items whose text goes through Mnemonics, so an ampersand sets the mnemonic instead
 * of showing.
 */
package com.welmerex.component.factory;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import org.openide.awt.Mnemonics;

/**
 * Menu items; an "&amp;" in the text marks the mnemonic.
 */
public class JMenuItemFactory {

    public static JMenuItem createMenuItem(String text) {
        JMenuItem item = new JMenuItem();
        Mnemonics.setLocalizedText(item, text);
        return item;
    }

    public static JMenuItem createMenuItem(Action action) {
        JMenuItem item = new JMenuItem(action);
        // The constructor has already copied the action's name as plain text; it is set again
        // through Mnemonics to parse the ampersand.
        Object name = action.getValue(Action.NAME);
        if (name != null) {
            Mnemonics.setLocalizedText(item, name.toString());
        }
        return item;
    }

    /**
     * The text and icon are set after the action, so they replace what the action supplied.
     */
    public static JMenuItem createMenuItem(String text, Icon icon, Action action) {
        JMenuItem item = new JMenuItem(action);
        Mnemonics.setLocalizedText(item, text);
        item.setIcon(icon);
        return item;
    }
}
