/*
 * Tree popup action that forwards a copy request to the callback stored on the tree. The context
 * lookup must supply the JTree. A new instance takes the tree's "client_property_tree_callback"
 * property and is enabled only for a single selected node of type NodeType.NET, the node type
 * PasteCurrentAction also requires of every selected node.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class CopyAction extends AbstractAction implements ContextAwareAction {

    private IHgMacRangeEvent callBack;

    public CopyAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "CopyAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Skips the call when the tree carried no callback.
        if (callBack == null) {
            return;
        }
        callBack.copy();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        CopyAction action = new CopyAction();
        JTree tree = lkp.lookup(JTree.class);
        IHgMacRangeEvent cb = (IHgMacRangeEvent) tree.getClientProperty("client_property_tree_callback");
        action.setCallBack(cb);
        int count = tree.getSelectionCount();
        boolean state;
        // A selection count of exactly one guarantees that getSelectionPath() returns that path.
        // Two or more selected nodes leave the action disabled, even when all of them are NET.
        if (count == 1) {
            TreePath path = tree.getSelectionPath();
            // Tree nodes must be TristateMutableTreeNode, or this cast throws ClassCastException.
            TristateMutableTreeNode selectNode = (TristateMutableTreeNode) path.getLastPathComponent();
            if (selectNode.getType() == NodeType.NET) {
                state = true;
            } else {
                state = false;
            }
        } else {
            state = false;
        }
        action.setEnabled(state);

        return action;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
