package com.welmerex.task.base.treetc;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of a {@link DefaultTreeTcTopComponent}: it carries a bean and its id, and
 * gives the component shown on the right side when it is selected and the path of its popup menu.
 *
 * @param <T> the type of the beans the node deals with
 * @param <K> the type of the ids
 */
public abstract class DefaultTcNode<T, K> extends DefaultMutableTreeNode {

    protected K id;
    private DefaultTreeTcTopComponent topComponent;
    private JComponent rightComponent;

    protected DefaultTcNode(Object userObject, K id) {
        super(userObject);
        this.id = id;
    }

    public K getId() {
        return id;
    }

    /** The node's bean. */
    @SuppressWarnings("unchecked")
    public T getUzerObject() {
        return (T) getUserObject();
    }

    public DefaultTreeTcTopComponent getTopComponent() {
        return topComponent;
    }

    public void setTopComponent(DefaultTreeTcTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    public abstract ImageIcon getIcon();

    /** The layer folder of the actions of the node's popup menu. */
    public abstract String getPopupMenuPath();

    /** Builds the component shown on the right when the node is selected. */
    public abstract JComponent createRightComponent();

    /** The component shown on the right, built on first use. */
    public JComponent getRightComponent() {
        if (rightComponent == null) {
            rightComponent = createRightComponent();
        }
        return rightComponent;
    }

    /** Builds the child node for a bean added under this node. */
    public abstract DefaultTcNode createChildNode(Object userObject, K id);

    @Override
    public String toString() {
        return String.valueOf(getUserObject());
    }
}
