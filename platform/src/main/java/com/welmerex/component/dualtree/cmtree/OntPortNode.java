package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** An ONU port node of the object-choosing trees. */
public class OntPortNode extends DefaultDualTreeNode {

    public OntPortNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.ONT_PORT);
    }

    private int indeNo;

    /** The port's number among the ONU's ports of its kind. */
    public int getIndeNo() {
        return indeNo;
    }

    public void setIndeNo(int indeNo) {
        this.indeNo = indeNo;
    }
}
