/*
 * Stand-in for com.jidesoft.grid.CellStyle (JIDE Grids, not in jide-oss): the look of one table cell,
 * which SortableTable applies to the cell's renderer. Unset values (null, or -1 for the ints) leave
 * the renderer's own look.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CellStyle {

    /** An icon that shows nothing: a cell given it shows no icon. */
    public static final Icon EMPTY_ICON = new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        @Override
        public int getIconWidth() {
            return 0;
        }

        @Override
        public int getIconHeight() {
            return 0;
        }
    };

    private Color foreground;
    private Color background;
    private int fontStyle = -1;
    private int horizontalAlignment = -1;
    private Icon icon;
    private String toolTipText;

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /** A java.awt.Font style (Font.PLAIN, BOLD, ITALIC), or -1. */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    /** A SwingConstants alignment (LEFT, CENTER, RIGHT...), or -1. */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }
}
