/*
 * Stand-in for com.jidesoft.filter.Filter (JIDE, not in jide-oss): decides whether a value is
 * filtered out (hidden).
 */
package com.jidesoft.filter;

public interface Filter<T> {

    /** True if the value does not pass the filter. */
    boolean isValueFiltered(T value);
}
