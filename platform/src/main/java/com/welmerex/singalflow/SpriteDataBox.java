package com.welmerex.singalflow;

import com.welmerex.singalflow.layout.ColumnSpriteLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sprites of a canvas, in drawing order, with an optional layout for the node sprites.
 */
public class SpriteDataBox {

    private final List<AbstractSprite> sprites = new ArrayList<>();
    private ColumnSpriteLayout layout;

    public void addSprite(AbstractSprite sprite) {
        sprites.add(sprite);
    }

    /** Puts the sprite at {@code index}, or at the end when the list is shorter. */
    public void addSprite(AbstractSprite sprite, int index) {
        sprites.add(Math.min(index, sprites.size()), sprite);
    }

    /** Removes all sprites. */
    public void clear() {
        sprites.clear();
    }

    public AbstractSprite getSpriteAt(int index) {
        return sprites.get(index);
    }

    public List<AbstractSprite> getSprites() {
        return sprites;
    }

    public Iterator<LinkSprite> getLinksIterator() {
        List<LinkSprite> links = new ArrayList<>();
        for (AbstractSprite sprite : sprites) {
            if (sprite instanceof LinkSprite) {
                links.add((LinkSprite) sprite);
            }
        }
        return links.iterator();
    }

    public void setLayout(ColumnSpriteLayout layout) {
        this.layout = layout;
    }

    /** Places the sprites by the layout, if there is one. */
    public void doLayout() {
        if (layout != null) {
            layout.layout(sprites);
        }
    }
}
