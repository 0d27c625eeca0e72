package com.welmerex.component.abstractcomponent;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The borders that the screens put around their panels, tables and tabs.
 */
public class UIUtil {

    private static Color lineColor() {
        Color c = UIManager.getColor("controlShadow");
        return c == null ? Color.GRAY : c;
    }

    /** An empty border of the given insets. */
    public static void setBorder(JComponent c, int top, int left, int bottom, int right) {
        c.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    /** The standard empty border of 5 pixels. */
    public static void setBorder(JComponent c) {
        setBorder(c, 5, 5, 5, 5);
    }

    /** A one-pixel line on all four sides. */
    public static void setMatteBorder(JComponent c) {
        c.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, lineColor()));
    }

    /** A one-pixel line along the bottom. */
    public static void setBottomMatteBorder(JComponent c) {
        c.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, lineColor()));
    }

    /** A one-pixel line along the bottom and the right. */
    public static void setBottomRightMatteBorder(JComponent c) {
        c.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, lineColor()));
    }

    /** The border of a page inside a tab: a line around a margin of 5 pixels. */
    public static void setTabBorder(JComponent c) {
        c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, lineColor()),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    }

    /** A titled line border. */
    public static void setTitledBorder(JComponent c, String title) {
        c.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(lineColor()), title));
    }
}
