package com.welmerex.biz.core.vertexedge;

import com.welmerex.singalflow.RectangleSprite;
import com.welmerex.singalflow.model.ISpriteModel;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A small rectangle (a port) whose label, when painted, is written beside it on the east or west
 * side rather than below it.
 */
public class LabeledRectangleSprite extends RectangleSprite {

    /** Label side: east of the rectangle (the default). */
    public static final String EAST = "East";
    /** Label side: west of the rectangle. */
    public static final String WEST = "West";

    private String labelSide = EAST;

    public LabeledRectangleSprite(ISpriteModel model, int width, int height) {
        super(model, width, height);
    }

    public String getLabelSide() {
        return labelSide;
    }

    /** {@link #EAST} or {@link #WEST}. */
    public void setLabelSide(String labelSide) {
        this.labelSide = labelSide;
    }

    @Override
    public void paint(Graphics2D g) {
        paintSprite(g);
        if (isLabelPainted() && getModel() != null && getModel().getLabel() != null) {
            Rectangle r = getBounds();
            FontMetrics fm = g.getFontMetrics();
            String text = getModel().getLabel();
            int y = (int) r.getCenterY() + fm.getAscent() / 2 - 1;
            int x = WEST.equalsIgnoreCase(labelSide) ? r.x - 4 - fm.stringWidth(text) : r.x + r.width + 4;
            g.setColor(Color.BLACK);
            g.drawString(text, x, y);
        }
    }
}
