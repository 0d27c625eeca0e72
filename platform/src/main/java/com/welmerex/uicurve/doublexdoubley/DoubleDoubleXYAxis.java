package com.welmerex.uicurve.doublexdoubley;

/**
 * How many labelled ticks the x and y axes carry.
 */
public class DoubleDoubleXYAxis {

    private static final int DEFAULT_COUNT = 10;

    private int xLabelCount = DEFAULT_COUNT;
    private int yLabelCount = DEFAULT_COUNT;

    /** A count below 1 keeps the default of 10. */
    public void setLableCount(int xCount, int yCount) {
        this.xLabelCount = xCount > 0 ? xCount : DEFAULT_COUNT;
        this.yLabelCount = yCount > 0 ? yCount : DEFAULT_COUNT;
    }

    public int getXLabelCount() {
        return xLabelCount;
    }

    public int getYLabelCount() {
        return yLabelCount;
    }
}
