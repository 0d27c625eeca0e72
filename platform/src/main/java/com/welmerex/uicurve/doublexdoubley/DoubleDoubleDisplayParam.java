package com.welmerex.uicurve.doublexdoubley;

import com.welmerex.uicurve.ICurve;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The data range of a graph and the part of it on screen. The x data range follows the points of
 * the curves it was given; y is bounded by the fixed limits.
 */
public class DoubleDoubleDisplayParam {

    private double dataMinX;
    private double dataMaxX;
    private double dataMinY;
    private double dataMaxY;
    private Double limitMinY;
    private Double limitMaxY;
    private Double requestedMinX;
    private Double requestedMaxX;
    private List<? extends ICurve> curves = new ArrayList<>();
    private double viewMinX;
    private double viewMaxX;
    private double viewMinY;
    private double viewMaxY;

    /** The fixed limits y never leaves; null leaves that side open. */
    public void setMaxMinYRange(Double minY, Double maxY) {
        this.limitMinY = minY;
        this.limitMaxY = maxY;
    }

    /** Sets the x data range; it widens to the curves' points whenever they change. */
    public void setXDataRange(double minX, double maxX, List<? extends ICurve> curves) {
        this.dataMinX = minX;
        this.dataMaxX = maxX;
        this.requestedMinX = minX;
        this.requestedMaxX = maxX;
        this.curves = curves;
        updateDataRange();
    }

    public void setYDataRange(Double minY, Double maxY) {
        this.dataMinY = minY == null ? 0 : minY;
        this.dataMaxY = maxY == null ? dataMinY + 1 : maxY;
        viewMinY = dataMinY;
        viewMaxY = dataMaxY;
    }

    /** Takes the x range from the curves' points and shows all of it. */
    public void updateDataRange() {
        boolean first = requestedMinX == null;
        if (!first) {
            dataMinX = requestedMinX;
            dataMaxX = requestedMaxX;
        }
        for (ICurve curve : curves) {
            for (Point2D p : curve.getPoints()) {
                if (first) {
                    dataMinX = p.getX();
                    dataMaxX = p.getX();
                    first = false;
                }
                dataMinX = Math.min(dataMinX, p.getX());
                dataMaxX = Math.max(dataMaxX, p.getX());
            }
        }
        if (dataMaxX <= dataMinX) {
            dataMaxX = dataMinX + 1;
        }
        viewMinX = dataMinX;
        viewMaxX = dataMaxX;
    }

    /** Shows the whole data range. */
    public void fullRange() {
        viewMinX = dataMinX;
        viewMaxX = dataMaxX;
        viewMinY = dataMinY;
        viewMaxY = dataMaxY;
    }

    /** Moves the x view by {@code percent} of its width, within the data range. */
    public void panX(int percent) {
        double width = viewMaxX - viewMinX;
        double shift = width * percent / 100.0;
        shift = Math.max(dataMinX - viewMinX, Math.min(dataMaxX - viewMaxX, shift));
        viewMinX += shift;
        viewMaxX += shift;
    }

    /** Scales the x view about its centre, never beyond the data range. */
    public void zoomX(double factor) {
        double centre = (viewMinX + viewMaxX) / 2;
        double half = Math.min((viewMaxX - viewMinX) * factor, dataMaxX - dataMinX) / 2;
        viewMinX = Math.max(dataMinX, centre - half);
        viewMaxX = Math.min(dataMaxX, centre + half);
    }

    /** Scales the y view about its centre, within the fixed y limits. */
    public void zoomY(double factor) {
        double centre = (viewMinY + viewMaxY) / 2;
        double half = (viewMaxY - viewMinY) * factor / 2;
        viewMinY = limitMinY == null ? centre - half : Math.max(limitMinY, centre - half);
        viewMaxY = limitMaxY == null ? centre + half : Math.min(limitMaxY, centre + half);
    }

    public double getViewMinX() {
        return viewMinX;
    }

    public double getViewMaxX() {
        return viewMaxX;
    }

    public double getViewMinY() {
        return viewMinY;
    }

    public double getViewMaxY() {
        return viewMaxY;
    }
}
