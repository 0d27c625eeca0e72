/*
 * Table action that opens a batch-modify dialog for the table it was built from. Each context gets
 * a new instance, enabled only when the table holds more than one row. That instance carries the
 * callback found in the table's "client_property_tree_callback" client property, and the dialog
 * receives it when the action fires.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.biz.anm.hgmacrange.MacBatchModifyDialog;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class BatchModifyAction extends AbstractFHTableAction {

    /**
     * Set only on context-aware instances; it stays null on the prototype and when the table has
     * no such property.
     */
    private IHgMacRangeEvent callBack;

    public BatchModifyAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "BatchModifyAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MacBatchModifyDialog dialog = new MacBatchModifyDialog(WindowUtil.getCurrentComponent(), callBack);
        dialog.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        BatchModifyAction instanceAction = (BatchModifyAction) super.createContextAwareInstance(actionContext);
        // Two or more rows enable the action; zero or one row disables it.
        if (getTable().getRowCount() > 1) {
            instanceAction.setEnabled(true);
        } else {
            instanceAction.setEnabled(false);
        }
        // The table is read through getTable() on this action, after the superclass has built the
        // instance.
        IHgMacRangeEvent cb = (IHgMacRangeEvent) getTable().getClientProperty("client_property_tree_callback");
        instanceAction.setCallBack(cb);
        return instanceAction;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
