package com.welmerex.singalflow.listeners;

/**
 * Told when the user clicks a sprite.
 */
public interface ISpriteClickListener {

    void spriteClicked(SpriteClickEvent e);
}
