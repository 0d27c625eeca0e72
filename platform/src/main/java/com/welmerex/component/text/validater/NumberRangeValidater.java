/*
 * Accepts a text when, trimmed, it parses as a long from min to max inclusive; null or unparsable
 * text is refused.
 */
package com.welmerex.component.text.validater;

/**
 * Accepts whole numbers from min to max.
 */
public class NumberRangeValidater implements ITextValidater {

    private final long min;
    private final long max;

    public NumberRangeValidater(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean accept(String text) {
        try {
            long value = Long.parseLong(text.trim());
            // With min above max no value passes.
            return value >= min && value <= max;
        } catch (NumberFormatException | NullPointerException ex) {
            return false;
        }
    }
}
