/*
 * Action on the results table that asks the panel to show only the error results. Each
 * context-aware copy takes its callback from the table's "ConsoleUserManagement/ResultsTable"
 * client property. It stores a "shouldHidden" value chosen from isShowError, and triggering it
 * calls showError.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ShowErrorAction extends AbstractFHTableAction{

    //~ Instance fields --------------------------------------------------------

    private IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ShowErrorAction object.
     */
    public ShowErrorAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ShowErrorAction"));
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.showError();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        ShowErrorAction action = (ShowErrorAction) super.createContextAwareInstance(lkp);

        JTable table = getTable();

        IConsoleUserEvent event = (IConsoleUserEvent) table.getClientProperty(
                "ConsoleUserManagement/ResultsTable");
        action.setCallBack(event);
        // When isShowError is true the value is null, otherwise an empty string; the enabled state
        // is left alone. The callback is used without a null check, so the property must be set.
        action.putValue("shouldHidden", event.isShowError() ? null : "");
        return action;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
