package com.welmerex.singalflow;

import java.awt.Point;

/**
 * Places a link's ends on the centres of the two sprites it joins.
 */
public class CenterPointLinkPositionLocator {

    /** Returns the start and end point of a link from {@code from} to {@code to}. */
    public Point[] locate(AbstractSprite from, AbstractSprite to) {
        return new Point[] {from.getCenter(), to.getCenter()};
    }
}
