package com.welmerex.interfaces.table;

/** A decimal cell: numeric ranges plus the number of digits after the point. */
public class FloatCellModel extends NumberCellModel {
    private int precision;

    public FloatCellModel() {
    }

    public FloatCellModel(String range, boolean allowEmpty, int precision) {
        super(range, allowEmpty);
        this.precision = precision;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
