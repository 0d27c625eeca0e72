/*
 * Keeps a named, coloured curve whose points addPoint re-sorts by x after every insertion, so
 * getMinX and getMaxX can read just the first and last points. getPoints returns the live list
 * itself, which callers can change without the sort.
 */
package com.welmerex.uicurve.doublexdoubley;

import com.welmerex.uicurve.ICurve;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A curve of real points, kept sorted by x.
 */
public class DoubleDoubleCurve implements ICurve {

    private final List<DoubleDoubleCurvePoint> points = new ArrayList<>();
    private String name;
    private Color color = Color.BLACK;
    /**
     * A new curve starts hidden until setDisplayed(true) is called.
     */
    private boolean displayed;

    public void addPoint(DoubleDoubleCurvePoint point) {
        points.add(point);
        // List.sort is stable, so points with equal x keep the order they were added in.
        points.sort(Comparator.comparingDouble(DoubleDoubleCurvePoint::getX));
    }

    public void clear() {
        points.clear();
    }

    @Override
    public List<DoubleDoubleCurvePoint> getPoints() {
        return points;
    }

    /** Smallest x, or 0 for a curve without points. */
    public double getMinX() {
        return points.isEmpty() ? 0 : points.get(0).getX();
    }

    /** Largest x, or 0 for a curve without points. */
    public double getMaxX() {
        // This holds only because addPoint keeps the list sorted; with points at x 3, 1 and 2 it
        // returns 3.
        return points.isEmpty() ? 0 : points.get(points.size() - 1).getX();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
