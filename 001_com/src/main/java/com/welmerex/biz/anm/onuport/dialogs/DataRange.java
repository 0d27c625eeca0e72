package com.welmerex.biz.anm.onuport.dialogs;

/**
 * An inclusive range of allowed values, such as the VLAN ids a field accepts.
 */
public class DataRange {

    private long minValue;
    private long maxValue;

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

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }
}
