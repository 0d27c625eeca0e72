package com.welmerex.singalflow.layout;

import com.welmerex.singalflow.AbstractSprite;
import com.welmerex.singalflow.LinkSprite;
import java.util.List;

/**
 * Places the node sprites (not the links) side by side, one per column, in the order they stand
 * in the data box.
 */
public class ColumnSpriteLayout {

    private static final int LEFT = 60;

    private final int columnWidth;
    private final int top;

    /**
     * @param columnWidth distance between the left edges of two columns
     * @param top y of the sprites' top edge
     */
    public ColumnSpriteLayout(int columnWidth, int top) {
        this.columnWidth = columnWidth;
        this.top = top;
    }

    public void layout(List<AbstractSprite> sprites) {
        int column = 0;
        for (AbstractSprite sprite : sprites) {
            if (!(sprite instanceof LinkSprite)) {
                sprite.setLocation(LEFT + column * columnWidth, top);
                column++;
            }
        }
    }
}
