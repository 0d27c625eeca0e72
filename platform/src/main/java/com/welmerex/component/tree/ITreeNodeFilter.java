package com.welmerex.component.tree;

/** Decides whether a node is shown in a check tree of network objects. */
public abstract class ITreeNodeFilter {

    /** True when the node is shown. */
    public abstract boolean filterNode(TristateMutableTreeNode node);
}
