package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** A port node of the object-choosing trees; its type is the port type. */
public class PortNode extends DefaultDualTreeNode {

    public PortNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.PORT);
    }

    public int getTypeId() {
        return getType();
    }

    public void setTypeId(int typeId) {
        setType(typeId);
    }
}
