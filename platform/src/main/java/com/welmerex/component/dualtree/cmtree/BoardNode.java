package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** A board node of the object-choosing trees; its type is the board type. */
public class BoardNode extends DefaultDualTreeNode {

    public BoardNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.BOARD);
    }

    /** The board's object id. */
    public long getUid() {
        return getId();
    }

    public int getTypeId() {
        return getType();
    }

    public void setTypeId(int typeId) {
        setType(typeId);
    }
}
