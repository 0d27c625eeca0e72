package com.welmerex.biz.anm.onuport.dialogs;

/**
 * An inclusive range of allowed values, such as the VLAN ids a field accepts.
 */
public class DataRange {

    private final long minValue;
    private final long maxValue;

    public DataRange(long minValue, long maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }
}
