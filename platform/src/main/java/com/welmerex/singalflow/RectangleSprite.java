/*
 * Fills its bounds with a settable colour, pale blue-grey by default, and outlines them in dark
 * grey.
 */
package com.welmerex.singalflow;

import com.welmerex.singalflow.model.ISpriteModel;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A filled rectangle with a border.
 */
public class RectangleSprite extends AbstractSprite {

    private Color fillColor = new Color(0xE8, 0xEE, 0xF4);

    public RectangleSprite(ISpriteModel model, int width, int height) {
        super(model, width, height);
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    @Override
    protected void paintSprite(Graphics2D g) {
        Rectangle r = getBounds();
        g.setColor(fillColor);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.DARK_GRAY);
        // drawRect covers width + 1 by height + 1 pixels, so the border reaches one pixel past the
        // fill on the right and bottom.
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
