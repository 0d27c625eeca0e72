/*
 * Paints the data box's sprites in list order over an optional tiled texture, so later sprites
 * cover earlier ones. Mouse clicks, tooltips and popups all go through getSpriteAt, which searches
 * in reverse order to find the sprite drawn on top. Layout happens only in refresh, which lets the
 * data box place its sprites before repainting.
 */
package com.welmerex.singalflow;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

/**
 * A panel that draws the sprites of a {@link SpriteDataBox} on a tiled texture, tells a clicked
 * sprite's listeners, shows sprite tooltips and the popup menu for a link, a sprite or the canvas.
 */
public class SpriteCanvas extends JPanel {

    private final SpriteDataBox dataBox;
    private Image texture;
    private JPopupMenu linkPopupMenu;
    private JPopupMenu spritePopupMenu;
    private JPopupMenu canvasPopupMenu;

    public SpriteCanvas(SpriteDataBox dataBox) {
        this.dataBox = dataBox;
        // Registration is what makes Swing call getToolTipText as the mouse moves.
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                AbstractSprite sprite = getSpriteAt(e.getPoint());
                // Only a left click fires the sprite's listeners; right clicks go to the popup
                // handling.
                if (sprite != null && e.getButton() == MouseEvent.BUTTON1) {
                    sprite.fireClicked();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Both press and release are checked because platforms differ in which one is the
                // popup trigger.
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    public SpriteDataBox getDataBox() {
        return dataBox;
    }

    public void setTexture(Image texture) {
        this.texture = texture;
        repaint();
    }

    /** Menus for a right click on a link, a sprite or empty canvas; null shows none. */
    public void setLinkPopupMenu(JPopupMenu menu) {
        this.linkPopupMenu = menu;
    }

    public void setSpritePopupMenu(JPopupMenu menu) {
        this.spritePopupMenu = menu;
    }

    public void setCanvasPopupMenu(JPopupMenu menu) {
        this.canvasPopupMenu = menu;
    }

    /** Lays the sprites out again and repaints. */
    public void refresh() {
        dataBox.doLayout();
        revalidate();
        repaint();
    }

    /** The topmost sprite at the point: inner sprites of compounds first, then links and nodes. */
    public AbstractSprite getSpriteAt(Point p) {
        // Searches a copy, so a change to the data box's list cannot disturb the loop.
        List<AbstractSprite> all = new ArrayList<>(dataBox.getSprites());
        for (int i = all.size() - 1; i >= 0; i--) {
            AbstractSprite sprite = all.get(i);
            if (sprite instanceof CompoundSprite) {
                // Inner sprites are tested before their compound because they straddle its edges
                // and are painted over it.
                for (AbstractSprite inside : ((CompoundSprite) sprite).getInsideSprites()) {
                    if (inside.contains(p)) {
                        return inside;
                    }
                }
            }
            if (sprite.contains(p)) {
                return sprite;
            }
        }
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        AbstractSprite sprite = getSpriteAt(e.getPoint());
        return sprite == null || sprite.getModel() == null ? null : sprite.getModel().getTooltip();
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        AbstractSprite sprite = getSpriteAt(e.getPoint());
        // Links get the link menu; all other sprites, inner ones included, get the sprite menu.
        JPopupMenu menu = sprite == null ? canvasPopupMenu
                : sprite instanceof LinkSprite ? linkPopupMenu : spritePopupMenu;
        if (menu != null) {
            menu.show(this, e.getX(), e.getY());
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy of the Graphics so the hint, colours and strokes set while painting do
        // not leak to other painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (texture != null) {
            int w = new ImageIcon(texture).getIconWidth();
            int h = new ImageIcon(texture).getIconHeight();
            // A width or height not above zero, as for an image that failed to load, would keep
            // the loops from advancing, so nothing is tiled then. An 800 by 600 canvas with a 64
            // by 64 tile gets 13 by 10 copies.
            if (w > 0 && h > 0) {
                for (int x = 0; x < getWidth(); x += w) {
                    for (int y = 0; y < getHeight(); y += h) {
                        g2.drawImage(texture, x, y, this);
                    }
                }
            }
        }
        for (AbstractSprite sprite : dataBox.getSprites()) {
            sprite.paint(g2);
        }
        g2.dispose();
    }
}
