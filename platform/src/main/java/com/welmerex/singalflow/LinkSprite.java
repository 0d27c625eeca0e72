/*
 * Draws a 2-pixel line between the points the locator gives for source and target, an optional
 * arrowhead at the target, and the label near the line's midpoint. Its own bounds stay empty, so
 * hit testing uses the distance to the line instead.
 */
package com.welmerex.singalflow;

import com.welmerex.singalflow.model.ISpriteModel;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * A line between two sprites, optionally with an arrow and its label written on the line.
 */
public class LinkSprite extends AbstractSprite {

    private static final CenterPointLinkPositionLocator DEFAULT_LOCATOR = new CenterPointLinkPositionLocator();

    private final AbstractSprite source;
    private final AbstractSprite target;
    private Color color = Color.BLACK;
    private LinkArrowDirection arrowDirection = LinkArrowDirection.SOURCE_TO_TARGET;
    private CenterPointLinkPositionLocator locator = DEFAULT_LOCATOR;
    private boolean onLinkTextPainted;

    public LinkSprite(AbstractSprite source, AbstractSprite target, ISpriteModel model) {
        super(model, 0, 0);
        this.source = source;
        this.target = target;
    }

    public AbstractSprite getSource() {
        return source;
    }

    public AbstractSprite getTarget() {
        return target;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setArrowDirection(LinkArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setLinkPositionLocator(CenterPointLinkPositionLocator locator) {
        this.locator = locator;
    }

    /** Writes the label at the middle of the line instead of below it. */
    public void setOnLinkTextPainted(boolean onLinkTextPainted) {
        this.onLinkTextPainted = onLinkTextPainted;
    }

    @Override
    public boolean contains(Point p) {
        // A point counts as on the link when it lies within 3 pixels of the segment.
        Point[] ends = locator.locate(source, target);
        return Line2D.ptSegDist(ends[0].x, ends[0].y, ends[1].x, ends[1].y, p.x, p.y) <= 3;
    }

    @Override
    public void paint(Graphics2D g) {
        // Skips the base label drawing, which would place text under the empty bounds; paintSprite
        // draws the label itself.
        paintSprite(g);
    }

    @Override
    protected void paintSprite(Graphics2D g) {
        if (source == null || target == null) {
            return;
        }
        Point[] ends = locator.locate(source, target);
        Point a = ends[0];
        Point b = ends[1];
        g.setColor(color);
        g.setStroke(new BasicStroke(2f));
        g.drawLine(a.x, a.y, b.x, b.y);
        if (arrowDirection == LinkArrowDirection.SOURCE_TO_TARGET) {
            // Two 10-pixel strokes run back from the tip at 0.4 radians on each side of the line
            // direction: from (0, 0) to (100, 0) they end at (90, -3) and (90, 3).
            double angle = Math.atan2(b.y - a.y, b.x - a.x);
            for (double side : new double[] {-0.4, 0.4}) {
                g.drawLine(b.x, b.y, (int) (b.x - 10 * Math.cos(angle + side)),
                        (int) (b.y - 10 * Math.sin(angle + side)));
            }
        }
        // Restores a 1-pixel stroke so sprites painted later with this Graphics are not drawn
        // thick.
        g.setStroke(new BasicStroke(1f));
        if ((isLabelPainted() || onLinkTextPainted) && getModel() != null && getModel().getLabel() != null) {
            String text = getModel().getLabel();
            int x = (a.x + b.x) / 2 - g.getFontMetrics().stringWidth(text) / 2;
            // With onLinkTextPainted the baseline sits 3 pixels above the midpoint; otherwise the
            // text's top sits about 3 pixels below it.
            int y = onLinkTextPainted ? (a.y + b.y) / 2 - 3 : (a.y + b.y) / 2 + g.getFontMetrics().getAscent() + 3;
            g.setColor(Color.BLACK);
            g.drawString(text, x, y);
        }
    }
}
