package com.welmerex.interfaces;

/**
 * A row bean of the generic table windows, identified by its id.
 *
 * @param <K> the type of the id
 */
public class DefaultBean<K> {

    /** The id; read directly by some callers. */
    public K id;

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }
}
