package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** An ONU node of the object-choosing trees; its type is the ONU type. */
public class OntNode extends DefaultDualTreeNode {

    public OntNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.ONT);
    }

    /** The ONU's object id. */
    public long getUid() {
        return getId();
    }
}
