package com.welmerex.interfaces;

/**
 * A row bean of the generic table windows, identified by its id.
 *
 * @param <K> the type of the id
 */
public class DefaultBean<K> implements Cloneable {

    /** The id; read directly by some callers. */
    public K id;

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }

    /** A shallow copy of the bean. */
    @Override
    @SuppressWarnings("unchecked")
    public DefaultBean<K> clone() {
        try {
            return (DefaultBean<K>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
