/*
 * Text that wraps over several lines but looks and acts like a plain label.
 */
package com.welmerex.component.dialog;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps over several lines.
 */
public class MultilineLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    public MultilineLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        // Transparent and borderless, with the look-and-feel's label font and colour, so it blends
        // in like a label.
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setBorder(null);
    }
}
