package com.welmerex.task.base.treetc;

/**
 * A node that holds child nodes (a task category, the root).
 */
public abstract class DefaultTreeTcNode<T, K> extends DefaultTcNode<T, K> {

    protected DefaultTreeTcNode(Object userObject, K id) {
        super(userObject, id);
        setAllowsChildren(true);
    }
}
