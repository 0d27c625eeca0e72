/*
 * Tree popup action that asks the callback to write the object configuration to the devices. Each
 * context gets a new instance that takes the tree's "client_property_tree_callback" property. That
 * instance is enabled exactly when the callback's hasSelectNe returns true, the same rule
 * ReadSelectedDeviceAction uses.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class WriteObjConfigToDeviceAction extends AbstractAction implements ContextAwareAction {

    private IHgMacRangeEvent callBack;

    public WriteObjConfigToDeviceAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "WriteObjConfigToDeviceAction"));
    }

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.writeObjConfigToDevices();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        WriteObjConfigToDeviceAction action = new WriteObjConfigToDeviceAction();
        JTree tree = lkp.lookup(JTree.class);
        IHgMacRangeEvent cb = (IHgMacRangeEvent) tree.getClientProperty("client_property_tree_callback");
        action.setCallBack(cb);
        // The tree must carry the callback property here, because hasSelectNe is called on it
        // directly; only actionPerformed tolerates a null callback.
        action.setEnabled(cb.hasSelectNe());
        return action;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
