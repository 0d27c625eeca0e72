/*
 * Tree popup action that forwards a paste to the callback stored on the tree under
 * "client_property_tree_callback". Unlike PasteCurrentAction it does not check node types. Any
 * non-empty selection is enough, and the callback then decides through isCopied.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class PasteAction extends AbstractAction implements ContextAwareAction {

    private IHgMacRangeEvent callBack;

    public PasteAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "PasteAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.paste();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        PasteAction action = new PasteAction();
        JTree tree = lkp.lookup(JTree.class);
        IHgMacRangeEvent cb = (IHgMacRangeEvent) tree.getClientProperty("client_property_tree_callback");
        action.setCallBack(cb);
        TreePath[] treePaths = tree.getSelectionPaths();
        
        boolean state;
        // getSelectionPaths() returns null when nothing is selected, so both null and an empty
        // array disable the action.
        if (treePaths != null && treePaths.length > 0) {
            if (cb != null) {
                state  = cb.isCopied();
            } else {
                // Without a callback the action is still enabled; actionPerformed then returns
                // without doing anything.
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
