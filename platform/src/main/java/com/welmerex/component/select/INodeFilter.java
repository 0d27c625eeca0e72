package com.welmerex.component.select;

import com.welmerex.component.dualtree.DefaultDualTreeNode;

/**
 * Decides which nodes a selection tree shows.
 */
public interface INodeFilter {

    /** True where the node is shown. */
    boolean filterNode(DefaultDualTreeNode node);
}
