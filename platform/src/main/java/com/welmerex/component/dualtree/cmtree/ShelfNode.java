package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** A shelf node of the object-choosing trees. */
public class ShelfNode extends DefaultDualTreeNode {

    public ShelfNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.SHELF);
    }
}
