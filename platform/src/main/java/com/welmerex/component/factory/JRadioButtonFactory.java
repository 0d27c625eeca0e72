/*
 * Builds radio buttons with an initial selection state and mnemonic-parsed text.
 */
package com.welmerex.component.factory;

import javax.swing.JRadioButton;
import org.openide.awt.Mnemonics;

/**
 * Radio buttons; an "&amp;" in the text marks the mnemonic.
 */
public class JRadioButtonFactory {

    public static JRadioButton createRadioButton(String text) {
        return createRadioButton(text, false);
    }

    public static JRadioButton createRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton();
        // A null text is skipped, leaving the button without text.
        if (text != null) {
            Mnemonics.setLocalizedText(button, text);
        }
        button.setSelected(selected);
        return button;
    }
}
