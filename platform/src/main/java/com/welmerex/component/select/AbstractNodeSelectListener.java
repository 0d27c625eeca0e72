package com.welmerex.component.select;

import com.welmerex.component.tree.checkboxtree.TristateTreeNode;

/**
 * Told when a node of a check box tree is checked or unchecked.
 */
public abstract class AbstractNodeSelectListener {

    public abstract void nodeSelect(TristateTreeNode node, boolean select);
}
