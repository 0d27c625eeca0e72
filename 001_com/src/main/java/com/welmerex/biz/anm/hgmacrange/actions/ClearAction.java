/*
 * Table action that asks the shared callback to clear its result. Each context instance reads the
 * callback from the table's "clinet_property_table_callback" property and is enabled whenever the
 * table has at least one row.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ClearAction extends AbstractFHTableAction{

    private IHgMacRangeEvent callBack;

    public ClearAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "ClearAction"));
    }

    public void actionPerformed(ActionEvent e) {
        // With no callback stored, the action does nothing instead of failing.
        if (callBack == null) {
            return;
        }
        callBack.clearResult();
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        ClearAction action = (ClearAction) super.createContextAwareInstance(actionContext);
        JTable table = getTable();
        // One row or more enables it; an empty table disables it.
        boolean state = table.getRowCount() > 0;
        IHgMacRangeEvent event = (IHgMacRangeEvent) table.getClientProperty("clinet_property_table_callback");
        action.setCallBack(event);
        action.setEnabled(state);
        return action;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
