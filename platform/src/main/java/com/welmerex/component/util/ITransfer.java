package com.welmerex.component.util;

/**
 * A visitor of tree nodes with the arguments it was made with.
 *
 * @param <T> the node type
 */
public abstract class ITransfer<T> {

    /** The arguments given at creation (collections the visit fills, ids it looks for...). */
    protected final Object[] arg;

    public ITransfer() {
        this(new Object[0]);
    }

    public ITransfer(Object[] arg) {
        this.arg = arg;
        init();
    }

    /** Called once at creation, after {@link #arg} is set: a visitor takes its arguments here. */
    public void init() {
    }

    /** Visits a node; true stops the walk. */
    public abstract boolean transfer(T node);
}
