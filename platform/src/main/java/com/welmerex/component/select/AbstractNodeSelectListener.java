package com.welmerex.component.select;

import com.welmerex.component.tree.checkboxtree.TristateTreeNode;

/**
 * Told when a node of a check box tree is checked or unchecked.
 */
public abstract class AbstractNodeSelectListener {

    /** Called with the node and its new state; subclasses act on it (the base has nothing to do). */
    public void nodeSelect(TristateTreeNode node, boolean select) {
        // the base listener keeps no state
    }
}
