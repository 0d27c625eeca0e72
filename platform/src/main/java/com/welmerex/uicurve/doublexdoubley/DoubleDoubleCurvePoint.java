package com.welmerex.uicurve.doublexdoubley;

import java.awt.geom.Point2D;

/**
 * One point of a curve with real x and y.
 */
public class DoubleDoubleCurvePoint extends Point2D.Double {

    public DoubleDoubleCurvePoint(double x, double y) {
        super(x, y);
    }
}
