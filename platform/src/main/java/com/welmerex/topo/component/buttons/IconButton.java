package com.welmerex.topo.component.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button that shows only an icon, with the text as its tooltip.
 */
public class IconButton extends JButton {

    public IconButton(Icon icon, String toolTip) {
        super(icon);
        setToolTipText(toolTip);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setRolloverEnabled(true);
    }
}
