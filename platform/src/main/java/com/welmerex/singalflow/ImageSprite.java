/*
 * Sizes the sprite to its image and draws the image scaled to the bounds; the constructor turns
 * the label on.
 */
package com.welmerex.singalflow;

import com.welmerex.singalflow.model.ISpriteModel;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import javax.swing.ImageIcon;

/**
 * An image, sized to the image; its label is always shown.
 */
public class ImageSprite extends AbstractSprite {

    private final Image image;

    public ImageSprite(Image image, ISpriteModel model) {
        // ImageIcon waits for the image to load, so its width and height are known here.
        super(model, new ImageIcon(image).getIconWidth(), new ImageIcon(image).getIconHeight());
        this.image = image;
        setLabelPainted(true);
    }

    @Override
    protected void paintSprite(Graphics2D g) {
        Rectangle r = getBounds();
        g.drawImage(image, r.x, r.y, r.width, r.height, null);
    }
}
