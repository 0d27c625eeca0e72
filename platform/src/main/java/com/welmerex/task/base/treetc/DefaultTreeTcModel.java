package com.welmerex.task.base.treetc;

import com.welmerex.interfaces.DefaultBean;
import java.util.List;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model of a {@link DefaultTreeTcTopComponent}: subclasses build the root node and the
 * nodes of the beans.
 */
public abstract class DefaultTreeTcModel<T extends DefaultBean<K>, K> extends DefaultTreeModel {

    protected DefaultTreeTcTopComponent<T, K> topComponent;

    protected DefaultTreeTcModel(List<T> datas, DefaultTreeTcTopComponent<T, K> topComponent) {
        super(null);
        this.topComponent = topComponent;
    }

    public DefaultTreeTcTopComponent<T, K> getTopComponent() {
        return topComponent;
    }

    public abstract DefaultTreeTcNode createRootNode();

    /** Adds the nodes of the beans under the root. */
    public abstract void createTreeModel(List<T> datas);
}
