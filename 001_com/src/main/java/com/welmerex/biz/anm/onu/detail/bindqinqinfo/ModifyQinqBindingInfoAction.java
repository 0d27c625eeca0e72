/*
 * Provides the menu action that opens the QinQ binding modify dialog through the callback stored
 * on the status table. A context-aware copy is made for each lookup context, takes the callback
 * from the table's client property and is disabled while an edit is in progress. Whether the
 * action is offered depends on the current user's device permission for the selected network
 * element.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ModifyQinqBindingInfoAction extends AbstractNmAction {

    private ResourceBundle bundle = ResourceManager.getBundle(ModifyQinqBindingInfoAction.class);

    /**
     * This is set only on instances built by createContextAwareInstance; when it is null,
     * actionPerformed does nothing.
     */
    private IOnuBindingQinqCallBack callBack;

    public ModifyQinqBindingInfoAction() {
        putValue(Action.NAME, bundle.getString("modifyQinqBindingInfo"));
    }

    public void actionPerformed(ActionEvent ae) {
        if (callBack == null) {
            return;
        }
        callBack.showModifyDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each context gets a new instance, so the callback and enabled state belong to that
        // table.
        ModifyQinqBindingInfoAction newAction = new ModifyQinqBindingInfoAction();
        if (actionContext != null) {
            // The context has to contain the status table, and the table's
            // "onu_bind_qinq_info_callback" client property has to hold the callback.
            JTable statusTable = actionContext.lookup(JTable.class);
            IOnuBindingQinqCallBack event = (IOnuBindingQinqCallBack) statusTable
                    .getClientProperty("onu_bind_qinq_info_callback");
            newAction.setCallBack(event);
            newAction.setEnabled(!event.isModifying());
        }
        return newAction;
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        // Returns false when no network element is set; otherwise it asks CurrentUser whether the
        // user has the given permission code for this element's type and ID.
        if (getNe() != null) {
            return CurrentUser.isHasDevPermission(1236000,
                    getNe().getNeType(), getNeId());
        } else {
            return false;
        }
    }

    private void setCallBack(IOnuBindingQinqCallBack callBack) {
        this.callBack = callBack;
    }

}
