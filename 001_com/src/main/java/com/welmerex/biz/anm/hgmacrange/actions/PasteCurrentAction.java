/*
 * Tree popup action that forwards a paste limited to the current selection. It takes the callback
 * from the tree's "client_property_tree_callback" property. It is enabled only when every selected
 * node is of type NodeType.NET and the callback reports isCopied, or when there is no callback.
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

public class PasteCurrentAction extends AbstractAction implements ContextAwareAction {

    private IHgMacRangeEvent callBack;

    public PasteCurrentAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "PasteCurrentAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.pasteCurrent();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        PasteCurrentAction action = new PasteCurrentAction();
        JTree tree = lkp.lookup(JTree.class);
        IHgMacRangeEvent cb = (IHgMacRangeEvent) tree.getClientProperty("client_property_tree_callback");
        action.setCallBack(cb);
        TreePath[] treePaths = tree.getSelectionPaths();
        
        boolean state;
        if (treePaths != null && treePaths.length > 0) {
            // Any non-NET node ends the check at once and returns the action disabled, without
            // querying isCopied. For example, two NET nodes plus one other node stay disabled even
            // after a copy.
            for (TreePath path : treePaths) {
                // Every selected node must be a TristateMutableTreeNode, or this cast throws.
                TristateMutableTreeNode selectNode = (TristateMutableTreeNode) path.getLastPathComponent();
                if (selectNode.getType() != NodeType.NET) {
                    action.setEnabled(false);
                    return action;
                }
            }
            
            // Once every node is NET, the callback's isCopied result decides; with no callback the
            // action is enabled.
            if (cb != null) {
                state = cb.isCopied();
            } else {
                state = true;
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
