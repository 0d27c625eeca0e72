/*
 * Draws ICurve point lists as a line chart inside fixed margins, with a grid and tick labels on
 * both axes and a legend above the plot. The visible range is state held by
 * DoubleDoubleDisplayParam: pan, zoom and full-range calls change it there and then repaint.
 * paintComponent reads that range and maps each point linearly onto the plot's pixels.
 * DoubleDoubleXYAxis supplies the number of grid intervals per axis. Curves that are not displayed
 * are left out of both the plot and the legend.
 */
package com.welmerex.uicurve;

import com.welmerex.uicurve.doublexdoubley.DoubleDoubleDisplayParam;
import com.welmerex.uicurve.doublexdoubley.DoubleDoubleXYAxis;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * A panel that draws curves on labelled axes, with a legend, and pans and zooms the view.
 */
public class CurveGraph extends JPanel {

    /**
     * The margins, in pixels, leave room for the y labels on the left, the legend above and the x
     * labels below.
     */
    private static final int MARGIN_LEFT = 60;
    private static final int MARGIN_RIGHT = 20;
    private static final int MARGIN_TOP = 30;
    private static final int MARGIN_BOTTOM = 40;

    private final DoubleDoubleDisplayParam displayParam;
    private final DoubleDoubleXYAxis axis;
    /**
     * Curves are drawn in the order added, so later curves paint over earlier ones.
     */
    private final List<ICurve> curves = new ArrayList<>();

    public CurveGraph(DoubleDoubleDisplayParam displayParam, DoubleDoubleXYAxis axis) {
        this.displayParam = displayParam;
        this.axis = axis;
        setBackground(Color.WHITE);
    }

    public void addCurve(ICurve curve) {
        curves.add(curve);
    }

    /** Takes in changed curve points: the x range follows them and the whole range is shown. */
    public void updateCurve() {
        displayParam.updateDataRange();
        repaint();
    }

    /** Moves the view right (positive) or left (negative) by {@code percent} of its width. */
    public void pan(int percent) {
        displayParam.panX(percent);
        repaint();
    }

    public void zoomIn() {
        displayParam.zoomX(0.5);
        repaint();
    }

    public void zoomOut() {
        displayParam.zoomX(2);
        repaint();
    }

    public void zoomYIn() {
        displayParam.zoomY(0.5);
        repaint();
    }

    public void zoomYOut() {
        displayParam.zoomY(2);
        repaint();
    }

    public void fullRangeScreen() {
        displayParam.fullRange();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() - MARGIN_LEFT - MARGIN_RIGHT;
        int h = getHeight() - MARGIN_TOP - MARGIN_BOTTOM;
        // When the panel is smaller than its margins, only the background is painted.
        if (w <= 0 || h <= 0) {
            g2.dispose();
            return;
        }
        double minX = displayParam.getViewMinX();
        double maxX = displayParam.getViewMaxX();
        double minY = displayParam.getViewMinY();
        double maxY = displayParam.getViewMaxY();
        // A zero or inverted range counts as a span of 1 so the mapping never divides by zero. If
        // every y is 5, the curve lies on the bottom edge.
        double spanX = maxX > minX ? maxX - minX : 1;
        double spanY = maxY > minY ? maxY - minY : 1;
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i <= axis.getXLabelCount(); i++) {
            // Grid lines sit at equal pixel steps: with w=400 and 4 intervals, x is 60, 160, 260,
            // 360 and 460, labelled minX + spanX*i/4.
            int x = MARGIN_LEFT + w * i / axis.getXLabelCount();
            g2.drawLine(x, MARGIN_TOP, x, MARGIN_TOP + h);
            String text = format(minX + spanX * i / axis.getXLabelCount());
            g2.setColor(Color.BLACK);
            // Each label is centred under its grid line, one text line below the plot.
            g2.drawString(text, x - fm.stringWidth(text) / 2, MARGIN_TOP + h + fm.getHeight());
            g2.setColor(Color.LIGHT_GRAY);
        }
        for (int i = 0; i <= axis.getYLabelCount(); i++) {
            // i counts upward from the bottom edge because screen y grows downward.
            int y = MARGIN_TOP + h - h * i / axis.getYLabelCount();
            g2.drawLine(MARGIN_LEFT, y, MARGIN_LEFT + w, y);
            String text = format(minY + spanY * i / axis.getYLabelCount());
            g2.setColor(Color.BLACK);
            // Labels are right-aligned 4 px left of the plot and roughly centred on the line by
            // half the ascent.
            g2.drawString(text, MARGIN_LEFT - fm.stringWidth(text) - 4, y + fm.getAscent() / 2);
            g2.setColor(Color.LIGHT_GRAY);
        }
        g2.setColor(Color.BLACK);
        g2.drawRect(MARGIN_LEFT, MARGIN_TOP, w, h);
        Shape savedClip = g2.getClip();
        // The clip is one pixel larger than the frame so its right and bottom lines are not cut.
        // Segments outside the view are cut at the frame, and the clip is restored before the
        // legend.
        g2.clipRect(MARGIN_LEFT, MARGIN_TOP, w + 1, h + 1);
        for (ICurve curve : curves) {
            if (!curve.isDisplayed()) {
                continue;
            }
            g2.setColor(curve.getColor());
            Point2D last = null;
            // Each point joins the one before it; the first only sets last, so a single-point
            // curve draws nothing.
            for (Point2D p : curve.getPoints()) {
                if (last != null) {
                    // Mapping example: with minX=0, spanX=10 and w=400, x=2.5 becomes 60+100=160.
                    // The int casts truncate, and y is subtracted from the bottom edge.
                    g2.drawLine(MARGIN_LEFT + (int) ((last.getX() - minX) * w / spanX),
                            MARGIN_TOP + h - (int) ((last.getY() - minY) * h / spanY),
                            MARGIN_LEFT + (int) ((p.getX() - minX) * w / spanX),
                            MARGIN_TOP + h - (int) ((p.getY() - minY) * h / spanY));
                }
                last = p;
            }
        }
        g2.setClip(savedClip);
        int x = MARGIN_LEFT;
        for (ICurve curve : curves) {
            // Only displayed curves with a name get a legend entry: a 10 px swatch, the name 14 px
            // to its right, and the next entry 24 px plus the name's width further on.
            if (curve.isDisplayed() && curve.getName() != null) {
                g2.setColor(curve.getColor());
                g2.fillRect(x, MARGIN_TOP - 14, 10, 10);
                g2.setColor(Color.BLACK);
                g2.drawString(curve.getName(), x + 14, MARGIN_TOP - 5);
                x += 24 + fm.stringWidth(curve.getName());
            }
        }
        g2.dispose();
    }

    private static String format(double value) {
        // Values within 1e-9 of a whole number print without decimals, so 3.0000000001 gives "3".
        // Others get two decimals in the default locale, so 2.5 gives "2.50".
        return Math.abs(value - Math.rint(value)) < 1e-9 ? String.valueOf((long) Math.rint(value))
                : String.format("%.2f", value);
    }
}
