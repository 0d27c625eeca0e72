/*
 * Returns a border of equal width on all four sides, in the look and feel's "Panel.background"
 * colour.
 */
package com.welmerex.component.factory;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Margins painted in the panel colour.
 */
public class MatteBorderFactory {

    public static Border createMatteBorder(int width) {
        return BorderFactory.createMatteBorder(width, width, width, width, UIManager.getColor("Panel.background"));
    }
}
