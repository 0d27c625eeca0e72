package com.welmerex.component.table.rowhandler;

/**
 * A closed range from start to end.
 */
public class Range<T> {

    private final T start;
    private final T end;

    public Range(T start, T end) {
        this.start = start;
        this.end = end;
    }

    public T getStart() {
        return start;
    }

    public T getEnd() {
        return end;
    }
}
