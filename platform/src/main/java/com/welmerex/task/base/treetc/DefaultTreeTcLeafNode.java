package com.welmerex.task.base.treetc;

/**
 * A node without children (one task, one object).
 */
public abstract class DefaultTreeTcLeafNode<T, K> extends DefaultTcNode<T, K> {

    protected DefaultTreeTcLeafNode(Object userObject, K id) {
        super(userObject, id);
        setAllowsChildren(false);
    }

    /** A leaf builds no children. */
    @Override
    public DefaultTcNode createChildNode(Object userObject, K id) {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}
