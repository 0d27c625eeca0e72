package com.welmerex.component.tree;

import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;

/**
 * A check-tree node for a network object ({@link ConfigBean}: NE, shelf, board, port, ONU...). Its
 * children are read when it is first expanded; until then it shows as expandable unless it is
 * marked as a leaf or as not to be expanded.
 */
public class TristateMutableTreeNode extends TristateTreeNode {

    private boolean loaded;
    private boolean noNeedExpand;
    private boolean isLeafNode;

    public TristateMutableTreeNode(ConfigBean bean) {
        super(bean);
    }

    /** The object's bean. */
    public ConfigBean getUzerObject() {
        return (ConfigBean) getUserObject();
    }

    /** The object's bean. */
    public ConfigBean getObject() {
        return getUzerObject();
    }

    @Override
    public long getId() {
        return getUzerObject() == null ? id : getUzerObject().getId();
    }

    public long getUniId() {
        return getUzerObject().getUniId();
    }

    public NodeType getType() {
        return getUzerObject().getType();
    }

    /** The object's type: NE type, board type, port type... */
    public int getTypeDetail() {
        return getUzerObject().getTypeDetail();
    }

    public int getNo() {
        return getUzerObject().getNo();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isNoNeedExpand() {
        return noNeedExpand;
    }

    /** With true the node's children are never read. */
    public void setNoNeedExpand(boolean noNeedExpand) {
        this.noNeedExpand = noNeedExpand;
    }

    /** With true the node is shown as a leaf. */
    public void setIsLeafNode(boolean isLeafNode) {
        this.isLeafNode = isLeafNode;
    }

    @Override
    public boolean isLeaf() {
        if (isLeafNode) {
            return true;
        }
        if (!loaded && !noNeedExpand) {
            return false;
        }
        return super.isLeaf();
    }

    @Override
    public String toString() {
        return getUzerObject() == null ? "" : getUzerObject().toString();
    }
}
