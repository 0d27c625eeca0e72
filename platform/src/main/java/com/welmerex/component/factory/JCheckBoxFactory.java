package com.welmerex.component.factory;

import javax.swing.JCheckBox;
import org.openide.awt.Mnemonics;

/**
 * Check boxes; an "&amp;" in the text marks the mnemonic.
 */
public class JCheckBoxFactory {

    public static JCheckBox createCheckBox(String text) {
        return createCheckBox(text, false);
    }

    public static JCheckBox createCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox();
        if (text != null) {
            Mnemonics.setLocalizedText(box, text);
        }
        box.setSelected(selected);
        return box;
    }
}
