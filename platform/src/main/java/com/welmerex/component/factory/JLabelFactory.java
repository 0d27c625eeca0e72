package com.welmerex.component.factory;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JLabel;
import org.openide.awt.Mnemonics;

/**
 * Labels; an "&amp;" in the text marks the mnemonic.
 */
public class JLabelFactory {

    public static JLabel createLabel() {
        return new JLabel();
    }

    public static JLabel createLabel(String text) {
        JLabel label = new JLabel();
        Mnemonics.setLocalizedText(label, text == null ? "" : text);
        return label;
    }

    /** A label for the component: its mnemonic moves the focus there. */
    public static JLabel createLabel(String text, Component labelFor) {
        JLabel label = createLabel(text);
        label.setLabelFor(labelFor);
        return label;
    }

    /** The red star beside a field that must be filled. */
    public static JLabel createRequiredLabel() {
        JLabel label = new JLabel("*");
        label.setForeground(Color.RED);
        return label;
    }
}
