/*
 * Action on the user info table that asks the panel behind the table to add a user. Each
 * context-aware copy takes its callback from the table's "ConsoleUserManagement/InfoTable" client
 * property. The copy is disabled if that callback reports a query in progress when the copy is
 * made. Triggering it forwards to addUser.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class AddUserAction extends AbstractFHTableAction {

    //~ Instance fields --------------------------------------------------------

    IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new AddUserAction object.
     */
    public AddUserAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "AddUserAction"));

    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.addUser();
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        AddUserAction instanceAction = (AddUserAction) super.createContextAwareInstance(actionContext);

        // The property must be present, because the enable check below calls isDoingQuery on it
        // without a null check.
        IConsoleUserEvent cb = (IConsoleUserEvent) getTable().getClientProperty("ConsoleUserManagement/InfoTable");
        instanceAction.setCallBack(cb);
        instanceAction.setEnabled(!cb.isDoingQuery());
        return instanceAction;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
