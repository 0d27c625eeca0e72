package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an NE frame's object tree (NE, shelf, board, port); it carries the object's bean.
 */
public class ObjectTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = 1L;

    public ObjectTreeNode(AbstractBean bean) {
        super(bean);
    }

    private String name;

    public AbstractBean getBean() {
        return (AbstractBean) getUserObject();
    }

    /** Sets the text the node shows instead of its bean's. */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}
