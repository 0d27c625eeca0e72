/*
 * Tooltip that sizes and paints its text itself, one line per '\n'-separated part.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import javax.swing.JToolTip;

/**
 * A tooltip that shows its text on several lines, split at '\n'.
 */
public class MultiLineToolTip extends JToolTip {

    private static final int PAD = 4;

    /**
     * A null tip gives no lines; trailing empty parts are dropped by split, so "a\n" is one line.
     */
    private String[] lines() {
        return getTipText() == null ? new String[0] : getTipText().split("\n");
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        int width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, fm.stringWidth(line));
        }
        return new Dimension(width + 2 * PAD, lines.length * fm.getHeight() + 2 * PAD);
    }

    @Override
    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        // The first baseline sits one ascent below the top padding.
        int y = PAD + fm.getAscent();
        for (String line : lines()) {
            g.drawString(line, PAD, y);
            y += fm.getHeight();
        }
    }
}
