package com.welmerex.singalflow.listeners;

import com.welmerex.singalflow.AbstractSprite;
import java.util.EventObject;

/**
 * A click on a sprite; the source is the sprite.
 */
public class SpriteClickEvent extends EventObject {

    public SpriteClickEvent(AbstractSprite sprite) {
        super(sprite);
    }

    public AbstractSprite getSprite() {
        return (AbstractSprite) getSource();
    }
}
