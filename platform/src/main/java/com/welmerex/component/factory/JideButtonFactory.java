/*
 * Builds a JIDE tool bar button; it is not focusable, so clicking it leaves the focus where it
 * was.
 */
package com.welmerex.component.factory;

import com.jidesoft.swing.JideButton;
import javax.swing.Icon;

/**
 * Flat JIDE tool bar buttons.
 */
public class JideButtonFactory {

    public static JideButton createToolBarButton(Icon icon, String toolTip) {
        JideButton button = new JideButton(icon);
        button.setToolTipText(toolTip);
        button.setFocusable(false);
        return button;
    }
}
