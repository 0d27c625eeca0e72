package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.NodeType;
import java.util.List;

/**
 * A node of the config tree of the network (NE, shelf, board, port, ONU). Each node is a
 * {@link ConfigBean}; a child's loaded subtree is found through {@link IObjectTreeManager#find}.
 */
public interface ConfigTreeNode {
    ConfigBean getConfigBean();

    NodeType getType();

    /** The id of the object the node stands for. */
    long getUniId();

    /** The object's type: NE type for an NE, board type for a board, ONU type for an ONU. */
    int getObjectType();

    ConfigBean getParent();

    /** The live list of the children. */
    List<ConfigBean> children();

    ConfigBean getChildAt(int index);

    int getChildCount();

    boolean isLeaf();
}
