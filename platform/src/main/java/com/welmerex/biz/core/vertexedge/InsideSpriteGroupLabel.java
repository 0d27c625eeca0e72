package com.welmerex.biz.core.vertexedge;

import com.welmerex.singalflow.AbstractSprite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

/**
 * The label of an {@link InsideSpriteGroup}: a bracket along the group's sprites with a text
 * beside it, outside the subject (west of a group on a west edge, east of one on an east edge,
 * above a group on a north edge and below one on a south edge).
 */
public class InsideSpriteGroupLabel extends AbstractSprite {

    private final List<AbstractSprite> sprites;
    private String direction = "West";

    public InsideSpriteGroupLabel(List<AbstractSprite> sprites, String text) {
        super(new SpriteModel(null, text, 0, text), 0, 0);
        this.sprites = sprites;
    }

    /** The subject edge the group sits on: "East", "West", "North" or "South". */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    /** The union of the group's sprite bounds, or null for an empty group. */
    private Rectangle getGroupBounds() {
        Rectangle union = null;
        for (AbstractSprite sprite : sprites) {
            union = union == null ? sprite.getBounds() : union.union(sprite.getBounds());
        }
        return union;
    }

    @Override
    public boolean contains(java.awt.Point p) {
        return false;
    }

    @Override
    public void paint(Graphics2D g) {
        paintSprite(g);
    }

    @Override
    protected void paintSprite(Graphics2D g) {
        Rectangle r = getGroupBounds();
        if (r == null || getModel() == null || getModel().getLabel() == null) {
            return;
        }
        String text = getModel().getLabel();
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.DARK_GRAY);
        if ("East".equalsIgnoreCase(direction) || "West".equalsIgnoreCase(direction)) {
            boolean west = "West".equalsIgnoreCase(direction);
            int x = west ? r.x - 4 : r.x + r.width + 4;
            int tick = west ? 3 : -3;
            g.drawLine(x, r.y, x, r.y + r.height);
            g.drawLine(x, r.y, x + tick, r.y);
            g.drawLine(x, r.y + r.height, x + tick, r.y + r.height);
            int ty = (int) r.getCenterY() + fm.getAscent() / 2 - 1;
            int tx = west ? x - 4 - fm.stringWidth(text) : x + 4;
            g.drawString(text, tx, ty);
        } else {
            boolean north = "North".equalsIgnoreCase(direction);
            int y = north ? r.y - 4 : r.y + r.height + 4;
            int tick = north ? 3 : -3;
            g.drawLine(r.x, y, r.x + r.width, y);
            g.drawLine(r.x, y, r.x, y + tick);
            g.drawLine(r.x + r.width, y, r.x + r.width, y + tick);
            int tx = (int) r.getCenterX() - fm.stringWidth(text) / 2;
            int ty = north ? y - 4 : y + 4 + fm.getAscent();
            g.drawString(text, tx, ty);
        }
    }
}
