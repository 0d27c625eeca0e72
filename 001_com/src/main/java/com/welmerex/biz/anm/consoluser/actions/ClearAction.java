/*
 * Action on the results table that clears the shown results through the panel's callback. Each
 * context-aware copy reads the callback from the table's "ConsoleUserManagement/ResultsTable"
 * client property. It is enabled only while the table has at least one row.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ClearAction extends AbstractFHTableAction{

    //~ Instance fields --------------------------------------------------------

    private IConsoleUserEvent callBack;

//~ Constructors -----------------------------------------------------------

    /**
     * Creates a new ClearAction object.
     */
    public ClearAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ClearAction"));
    }

    //~ Methods ----------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.clearResult();
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        ClearAction action = (ClearAction) super.createContextAwareInstance(actionContext);

        JTable table = getTable();
        // Enablement rests only on the row count when the copy is made, e.g. 0 rows disables it
        // and 3 rows enable it. The callback is not called here, so a missing property only makes
        // the copy do nothing when triggered.
        boolean state = table.getRowCount() > 0;

        IConsoleUserEvent event = (IConsoleUserEvent) table.getClientProperty(
                "ConsoleUserManagement/ResultsTable");
        action.setCallBack(event);
        action.setEnabled(state);
        return action;
    }

    private void setCallBack(IConsoleUserEvent callBack) {
        this.callBack = callBack;
    }
}
