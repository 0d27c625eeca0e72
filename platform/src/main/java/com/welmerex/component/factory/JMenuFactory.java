package com.welmerex.component.factory;

import javax.swing.JMenu;
import org.openide.awt.Mnemonics;

/**
 * Menus; an "&amp;" in the text marks the mnemonic.
 */
public class JMenuFactory {

    public static JMenu createMenu(String text) {
        JMenu menu = new JMenu();
        Mnemonics.setLocalizedText(menu, text);
        return menu;
    }
}
