/*
 * Fixes its node type to LOGICFIELD when built; CmTreeHelper.node creates it for beans of that
 * type.
 */
package com.welmerex.component.dualtree.cmtree;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.NodeType;

/** A logic-domain node of the object-choosing trees. */
public class LogicDomainNode extends DefaultDualTreeNode {

    public LogicDomainNode(long id, String name) {
        super(id, name);
        setNodeType(NodeType.LOGICFIELD);
    }
}
