package com.welmerex.component.select;

import com.welmerex.component.tree.checkboxtree.TristateTreeNode;

/**
 * Listens to a check box tree: asked before a node's check state changes (false vetoes the
 * change) and told after it changed.
 */
public abstract class AbstractNodeSelectListener {

    /** Called with the node and its new state; subclasses act on it (the base keeps no state). */
    public void nodeSelect(TristateTreeNode node, boolean select) {
        // the base listener has nothing to record
    }

    /** Whether the node may take the new state; the base allows every change. */
    public boolean nodeSelectValidate(TristateTreeNode node, boolean selected) {
        return node != null;
    }
}
