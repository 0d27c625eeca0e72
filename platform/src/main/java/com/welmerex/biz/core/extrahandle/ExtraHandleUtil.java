package com.welmerex.biz.core.extrahandle;

/**
 * Compares cell values of any numeric form (numbers or numeric text). Each compare gives a
 * negative, zero or positive number as the first value is smaller, equal or greater; an empty or
 * non-numeric value counts as the smallest.
 */
public final class ExtraHandleUtil {

    private ExtraHandleUtil() {
    }

    public static int compareIntegerValue(Object first, Object second) {
        return compareLongValue(first, second);
    }

    public static int compareLongValue(Object first, Object second) {
        Long a = toLong(first);
        Long b = toLong(second);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return Long.compare(a, b);
    }

    public static int compareDoubleValue(Object first, Object second) {
        Double a = toDouble(first);
        Double b = toDouble(second);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return Double.compare(a, b);
    }

    private static Long toLong(Object value) {
        Double d = toDouble(value);
        return d == null ? null : d.longValue();
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? null : Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
