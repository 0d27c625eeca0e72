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

    /** Shows rangeStr as the range text but bounds values by range alone (none: no bounds). */
    public FloatCellModel(String rangeStr, boolean allowEmpty, NumberRange range, int precision) {
        super(rangeStr, allowEmpty);
        getNumberRanges().clear();
        if (range != null) {
            getNumberRanges().add(range);
        }
        this.precision = precision;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
