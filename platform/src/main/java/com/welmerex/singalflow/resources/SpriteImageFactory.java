package com.welmerex.singalflow.resources;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Images the sprite canvases share, read from this package.
 */
public final class SpriteImageFactory {

    /** Tile painted behind a canvas. */
    public static final Image DEFAULT_TEXTURE_IAMGE = load("texture.png");
    /** A cloud, for a network outside the managed devices. */
    public static final Image CLOUD_IMAGE = load("cloud.png");

    private SpriteImageFactory() {
    }

    private static Image load(String name) {
        return Toolkit.getDefaultToolkit().getImage(SpriteImageFactory.class.getResource(name));
    }
}
