package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** An NE node of the object-choosing trees. */
public class NENode extends DefaultDualTreeNode {

    public NENode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.NET);
    }
}
