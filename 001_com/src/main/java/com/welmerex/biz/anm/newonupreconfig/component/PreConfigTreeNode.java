/*
 * Tree node whose user object is typed as PreConfigTreeNodeUserObject, so callers get it without
 * casting.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import javax.swing.tree.DefaultMutableTreeNode;

public class PreConfigTreeNode extends DefaultMutableTreeNode {

    public PreConfigTreeNode() {
        this(null);
    }

    public PreConfigTreeNode(PreConfigTreeNodeUserObject userObject) {
        super(userObject);
    }

    @Override
    public PreConfigTreeNodeUserObject getUserObject() {
        // Throws ClassCastException if setUserObject was given any other type.
        return (PreConfigTreeNodeUserObject) super.getUserObject();
    }

}
