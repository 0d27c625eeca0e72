/*
 * Action on the user info table that forwards to the panel's deleteUser. Each context-aware copy
 * takes its callback from the table's "ConsoleUserManagement/InfoTable" client property. The copy
 * is disabled if the callback reports a query in progress when the copy is made.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class DeleteUserAction extends AbstractFHTableAction {

    //~ Instance fields --------------------------------------------------------

    IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new DeleteUserAction object.
     */
    public DeleteUserAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "DeleteUserAction"));
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.deleteUser();
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        DeleteUserAction instanceAction = (DeleteUserAction) super.createContextAwareInstance(actionContext);

        // The property must be present, because isDoingQuery is called on it below without a null
        // check.
        IConsoleUserEvent cb = (IConsoleUserEvent) getTable().getClientProperty("ConsoleUserManagement/InfoTable");
        instanceAction.setCallBack(cb);
        instanceAction.setEnabled(!cb.isDoingQuery());

        return instanceAction;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
