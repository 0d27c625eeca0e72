package com.welmerex.interfaces.bean.cm;

import com.welmerex.interfaces.bean.NodeType;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An object chosen in an object tree (a node of it): its id, kind, NE, its number under its parent
 * and its name.
 */
public class ObjectBean extends DefaultMutableTreeNode {
    private long objectId;
    private int objectNo;
    private String objectName;
    private NodeType type;
    private int neId;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getObjectNo() {
        return objectNo;
    }

    public void setObjectNo(int objectNo) {
        this.objectNo = objectNo;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public NodeType getType() {
        return type;
    }

    public void setType(NodeType type) {
        this.type = type;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }
}
