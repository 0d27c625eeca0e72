/*
 * Action on the results table that asks the panel to resend failed commands. Each context-aware
 * copy takes its callback from the table's "ConsoleUserManagement/ResultsTable" client property.
 * The copy asks isReSentErrCmdEnable whether it should be enabled, and triggering it calls
 * reSentErrCmd.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class ReSentCommandAction extends AbstractFHTableAction {

    //~ Instance fields --------------------------------------------------------

    private IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ReSentCommandAction object.
     */
    public ReSentCommandAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ReSentCommandAction"));
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }

        // No map of ids to strings is built here; null is passed as the map argument.
        callBack.reSentErrCmd(null);
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        ReSentCommandAction instanceAction = (ReSentCommandAction) super.createContextAwareInstance(actionContext);

        IConsoleUserEvent cb = (IConsoleUserEvent) getTable().getClientProperty("ConsoleUserManagement/ResultsTable");
        instanceAction.setCallBack(cb);

        // Asks with -1 rather than a particular id. The callback is used without a null check, so
        // the table must carry the property.
        boolean state = cb.isReSentErrCmdEnable(-1);
        instanceAction.setEnabled(state);

        return instanceAction;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
