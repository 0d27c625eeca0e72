package com.welmerex.uicurve;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A curve that a {@link CurveGraph} draws: its points in x order, name, colour and visibility.
 */
public interface ICurve {

    String getName();

    Color getColor();

    boolean isDisplayed();

    List<? extends Point2D> getPoints();
}
