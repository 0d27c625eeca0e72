package com.welmerex.component.tree;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.core.IObjectTreeManager;

/** Decides whether a node is shown in a check tree of network objects. */
public abstract class ITreeNodeFilter {

    private IObjectTreeManager neTreeManager;

    /** The object tree of the tree this filter serves (the client's until a tree takes the filter). */
    public IObjectTreeManager getNeTreeManager() {
        return neTreeManager == null ? CoreUtils.getIObjectTreeManager() : neTreeManager;
    }

    public void setNeTreeManager(IObjectTreeManager neTreeManager) {
        this.neTreeManager = neTreeManager;
    }

    /** True when the node is shown. */
    public abstract boolean filterNode(TristateMutableTreeNode node);
}
