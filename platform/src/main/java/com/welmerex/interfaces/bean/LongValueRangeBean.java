/*
 * An immutable pair of inclusive bounds, with shared constants for common field ranges. A value v
 * fits when min <= v <= max, so 4086 falls outside RANGE_4085 while 1 and 4085 fit. The
 * constructor does not check that min is at or below max.
 */
package com.welmerex.interfaces.bean;

import java.io.Serializable;

/** A closed range of long values, with the ranges rule fields commonly take. */
public class LongValueRangeBean implements Serializable {
    /** Any unsigned 32-bit value. */
    public static final LongValueRangeBean RANGE_DEFAULT = new LongValueRangeBean(0, 0xFFFFFFFFL);
    /**
     * RANGE_1, RANGE_7, RANGE_255 and RANGE_65535 each start at 0 and end at the number in their
     * name, while RANGE_4085 starts at 1.
     */
    public static final LongValueRangeBean RANGE_1 = new LongValueRangeBean(0, 1);
    public static final LongValueRangeBean RANGE_7 = new LongValueRangeBean(0, 7);
    public static final LongValueRangeBean RANGE_255 = new LongValueRangeBean(0, 255);
    /** A VLAN id. */
    public static final LongValueRangeBean RANGE_4085 = new LongValueRangeBean(1, 4085);
    public static final LongValueRangeBean RANGE_65535 = new LongValueRangeBean(0, 65535);

    /**
     * Both bounds are final and have no setters, so the shared constants cannot be changed by any
     * caller.
     */
    private final long minValue;
    private final long maxValue;

    public LongValueRangeBean(long minValue, long maxValue) {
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
