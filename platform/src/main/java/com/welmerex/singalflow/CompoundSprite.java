/*
 * Wraps an outer sprite and keeps inner sprites on its edges: add and setLocation both rerun
 * layoutInside, which recomputes every inner sprite's position from this sprite's bounds. Painting
 * draws the outer sprite first and the inner ones over it.
 */
package com.welmerex.singalflow;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * An outer sprite with smaller sprites (ports) set along its "East", "West", "North" or "South"
 * edge; the inner sprites move with it.
 */
public class CompoundSprite extends AbstractSprite {

    private final AbstractSprite outer;
    private final List<AbstractSprite> insideSprites = new ArrayList<>();
    /**
     * Parallel to insideSprites: the entry at the same index is that sprite's edge name.
     */
    private final List<String> directions = new ArrayList<>();

    public CompoundSprite(AbstractSprite outer) {
        super(outer.getModel(), outer.getBounds().width, outer.getBounds().height);
        this.outer = outer;
    }

    /** Adds an inner sprite on the given edge, after the ones already there. */
    public void add(AbstractSprite sprite, String direction) {
        insideSprites.add(sprite);
        directions.add(direction);
        layoutInside();
    }

    public List<AbstractSprite> getInsideSprites() {
        return insideSprites;
    }

    @Override
    public void setLocation(int x, int y) {
        super.setLocation(x, y);
        // The outer sprite has its own bounds, so it must be moved as well before the inner
        // sprites are placed against this sprite's bounds.
        outer.setLocation(x, y);
        layoutInside();
    }

    private void layoutInside() {
        Rectangle r = getBounds();
        for (String edge : new String[] {"East", "West", "North", "South"}) {
            List<AbstractSprite> onEdge = new ArrayList<>();
            for (int i = 0; i < insideSprites.size(); i++) {
                // Edge names match case-insensitively; a direction naming none of the four edges
                // leaves its sprite where it was.
                if (edge.equalsIgnoreCase(directions.get(i))) {
                    onEdge.add(insideSprites.get(i));
                }
            }
            boolean vertical = "East".equals(edge) || "West".equals(edge);
            int length = vertical ? r.height : r.width;
            for (int i = 0; i < onEdge.size(); i++) {
                AbstractSprite s = onEdge.get(i);
                Rectangle b = s.getBounds();
                // Spreads the sprites of one edge evenly with equal gaps at both ends: two sprites
                // on an East edge of height 90 get offsets 30 and 60.
                int along = length * (i + 1) / (onEdge.size() + 1);
                if (vertical) {
                    // Centres each inner sprite on the edge line, so half of it lies outside the
                    // outer bounds.
                    int x = "East".equals(edge) ? r.x + r.width - b.width / 2 : r.x - b.width / 2;
                    s.setLocation(x, r.y + along - b.height / 2);
                } else {
                    int y = "South".equals(edge) ? r.y + r.height - b.height / 2 : r.y - b.height / 2;
                    s.setLocation(r.x + along - b.width / 2, y);
                }
            }
        }
    }

    @Override
    public void setLabelPainted(boolean labelPainted) {
        super.setLabelPainted(labelPainted);
        outer.setLabelPainted(labelPainted);
    }

    @Override
    public void paint(Graphics2D g) {
        outer.paint(g);
        for (AbstractSprite s : insideSprites) {
            s.paint(g);
        }
    }

    @Override
    protected void paintSprite(Graphics2D g) {
        outer.paint(g);
    }
}
