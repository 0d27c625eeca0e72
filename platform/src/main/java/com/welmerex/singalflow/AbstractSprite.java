/*
 * Holds a sprite's model, bounds, label switch and click listeners; subclasses supply only
 * paintSprite, and paint adds the label under the bounds. Positions change only through
 * setLocation, which subclasses override to move sprites that depend on this one.
 */
package com.welmerex.singalflow;

import com.welmerex.singalflow.listeners.ISpriteClickListener;
import com.welmerex.singalflow.listeners.SpriteClickEvent;
import com.welmerex.singalflow.model.ISpriteModel;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A figure drawn on a {@link SpriteCanvas}: a model, a location and size, an optional label and
 * click listeners.
 */
public abstract class AbstractSprite {

    private final ISpriteModel model;
    private final Rectangle bounds;
    private boolean labelPainted;
    /**
     * Copy-on-write, so a listener may add listeners while fireClicked iterates without a
     * ConcurrentModificationException.
     */
    private final List<ISpriteClickListener> clickListeners = new CopyOnWriteArrayList<>();

    protected AbstractSprite(ISpriteModel model, int width, int height) {
        this.model = model;
        this.bounds = new Rectangle(0, 0, width, height);
    }

    public ISpriteModel getModel() {
        return model;
    }

    public void setLocation(int x, int y) {
        bounds.setLocation(x, y);
    }

    public Rectangle getBounds() {
        // Returns a copy, so callers cannot move the sprite past setLocation and the overrides
        // that move dependent sprites with it.
        return new Rectangle(bounds);
    }

    public Point getCenter() {
        // The centre is truncated to whole pixels: bounds (0, 0, 5, 5) give (2, 2).
        return new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
    }

    public boolean contains(Point p) {
        return bounds.contains(p);
    }

    public boolean isLabelPainted() {
        return labelPainted;
    }

    /** Shows the model's label below the sprite. */
    public void setLabelPainted(boolean labelPainted) {
        this.labelPainted = labelPainted;
    }

    public void addClickListener(ISpriteClickListener listener) {
        clickListeners.add(listener);
    }

    /** Tells the click listeners that the user clicked this sprite. */
    public void fireClicked() {
        SpriteClickEvent event = new SpriteClickEvent(this);
        for (ISpriteClickListener listener : clickListeners) {
            listener.spriteClicked(event);
        }
    }

    /** Draws the sprite, then its label when that is switched on. */
    public void paint(Graphics2D g) {
        paintSprite(g);
        if (labelPainted && model != null && model.getLabel() != null) {
            g.setColor(Color.BLACK);
            FontMetrics fm = g.getFontMetrics();
            // The first baseline sits one ascent below the bottom edge, each further line one font
            // height lower, every line centred on the sprite: with y 10, height 40, ascent 12 and
            // font height 15, two lines get baselines 62 and 77.
            int y = bounds.y + bounds.height + fm.getAscent();
            for (String line : model.getLabel().split("\n")) {
                g.drawString(line, (int) bounds.getCenterX() - fm.stringWidth(line) / 2, y);
                y += fm.getHeight();
            }
        }
    }

    protected abstract void paintSprite(Graphics2D g);
}
