package com.welmerex.component.tree;

/** Decides whether a node is shown in a check tree of network objects. */
public interface ITreeNodeFilter {

    boolean filterNode(TristateMutableTreeNode node);
}
