package com.welmerex.biz.core.swing;

import com.jidesoft.swing.CheckBoxTree;

import javax.swing.tree.TreeModel;

/**
 * The check-box tree of the object selection dialogs: checking a node checks its whole branch
 * (dig-in), and clicking a node's text only selects it.
 */
public class FHCheckBoxTree extends CheckBoxTree {

    private static final long serialVersionUID = 1L;

    public FHCheckBoxTree(TreeModel model) {
        super(model);
        setDigIn(true);
        setClickInCheckBoxOnly(true);
    }
}
