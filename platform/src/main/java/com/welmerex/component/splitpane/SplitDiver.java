package com.welmerex.component.splitpane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The divider between the center of a {@link Splitpane} and one of its sides. Dragging it resizes the
 * side; a double click minimizes or restores the side. The arrow points to where a click moves it.
 */
public class SplitDiver extends JComponent {

    private final Splitpane owner;
    private final String side;
    private boolean minimize;
    private boolean positive = true;
    private int pressPos;
    private int pressLocation;

    SplitDiver(Splitpane owner, String side) {
        this.owner = owner;
        this.side = side;
        setName(side + "Driver");
        setCursor(Cursor.getPredefinedCursor(isVertical() ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
        MouseAdapter adapter = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                pressPos = pos(e);
                pressLocation = owner.getDriverLocation(side);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (!owner.isSlideable() || minimize) {
                    return;
                }
                int delta = pos(e) - pressPos;
                boolean grows = side.equals("West") || side.equals("North");
                int location = Math.max(owner.getMinDragSize(), pressLocation + (grows ? delta : -delta));
                owner.setDriverLocation(side, location);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    setMinimize(!minimize);
                }
            }
        };
        addMouseListener(adapter);
        addMouseMotionListener(adapter);
    }

    private int pos(MouseEvent e) {
        return isVertical() ? e.getXOnScreen() : e.getYOnScreen();
    }

    /** True for the dividers beside the west and east sides (a vertical bar). */
    boolean isVertical() {
        return side.equals("West") || side.equals("East");
    }

    public boolean isMinimize() {
        return minimize;
    }

    /** Collapses (true) or restores (false) the side this divider belongs to. */
    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
        owner.revalidate();
        owner.repaint();
    }

    /** The arrow points away from the center: a click opens the side. */
    public void setPositive() {
        positive = true;
        repaint();
    }

    /** The arrow points toward the center: a click closes the side. */
    public void setNegative() {
        positive = false;
        repaint();
    }

    public boolean isPositive() {
        return positive;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color c = UIManager.getColor("controlShadow");
        g.setColor(c == null ? Color.GRAY : c);
        int w = getWidth();
        int h = getHeight();
        if (owner.isShowDriverBorder()) {
            g.drawRect(0, 0, w - 1, h - 1);
        }
        int cx = w / 2;
        int cy = h / 2;
        int d = (positive ? 1 : -1) * (side.equals("West") || side.equals("North") ? -1 : 1);
        if (isVertical()) {
            g.fillPolygon(new int[]{cx - 2 * d, cx + 2 * d, cx - 2 * d}, new int[]{cy - 4, cy, cy + 4}, 3);
        } else {
            g.fillPolygon(new int[]{cx - 4, cx, cx + 4}, new int[]{cy - 2 * d, cy + 2 * d, cy - 2 * d}, 3);
        }
    }
}
