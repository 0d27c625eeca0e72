/*
 * Action on the results table that asks the panel to show all results. Each context-aware copy
 * takes its callback from the table's "ConsoleUserManagement/ResultsTable" client property. It
 * stores a "shouldHidden" value chosen from the callback's isShowAll, and triggering it calls
 * showAll.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ShowAllAction extends AbstractFHTableAction {

    //~ Instance fields --------------------------------------------------------

    private IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ShowAllAction object.
     */
    public ShowAllAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ShowAllAction"));

    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.showAll();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        ShowAllAction action = (ShowAllAction) super.createContextAwareInstance(lkp);

        JTable table = getTable();

        IConsoleUserEvent event = (IConsoleUserEvent) table.getClientProperty(
                "ConsoleUserManagement/ResultsTable");
        action.setCallBack(event);
        // When isShowAll is true the value is null, otherwise an empty string; the enabled state
        // is not touched here. The callback is read without a null check, so the property must be
        // present.
        action.putValue("shouldHidden", event.isShowAll() ? null : "");
        return action;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
