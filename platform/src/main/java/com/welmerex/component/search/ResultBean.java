/*
 * Holds one search hit, the matched text and its object's id, with the text used as its display
 * string. Results are ordered by text without regard to case, while equality and hashing use both
 * the text and the id.
 */
package com.welmerex.component.search;

import com.welmerex.interfaces.ISearchable;
import java.util.Objects;

/**
 * One search result: the text found and the id of its object; results sort by text.
 */
public class ResultBean implements ISearchable, Comparable<ISearchable> {

    private final String value;
    private final long id;

    public ResultBean(String value, long id) {
        this.value = value;
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public long getId() {
        return id;
    }

    @Override
    public int compareTo(ISearchable other) {
        // The other side is compared through its toString and a null value through "null", so
        // "abc" and "ABC" give 0 even when their ids differ and equals is false.
        return String.valueOf(value).compareToIgnoreCase(String.valueOf(other));
    }

    @Override
    public boolean equals(Object o) {
        // Both the id and the text must match, in line with hashCode, which hashes the same two
        // fields.
        return o instanceof ResultBean && ((ResultBean) o).id == id && Objects.equals(((ResultBean) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, id);
    }

    @Override
    public String toString() {
        return value;
    }
}
