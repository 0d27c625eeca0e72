/*
 * Passes button texts on to the NetBeans Mnemonics helper and plain texts on to
 * MiscUtils.removeMnemonic, adding no logic of its own.
 */
package com.welmerex.component.util;

import javax.swing.AbstractButton;
import org.openide.awt.Mnemonics;

/**
 * Texts whose "&amp;" marks the mnemonic.
 */
public class TextAndMnemonicUtil {

    public static void setTextAndMnemonic(AbstractButton button, String text) {
        // Mnemonics shows the text without its '&' and makes the character after it the button's
        // mnemonic.
        Mnemonics.setLocalizedText(button, text);
    }

    public static String getStringWithoutMnemonic(String text) {
        return MiscUtils.removeMnemonic(text);
    }
}
