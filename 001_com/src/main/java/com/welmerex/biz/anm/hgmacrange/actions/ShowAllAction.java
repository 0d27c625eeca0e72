/*
 * Table action that forwards to the callback's showAll. Each context instance takes the callback
 * from the table's "clinet_property_table_callback" property. It does not change its enabled
 * state; instead it sets a "shouldHidden" value from the callback's isShowAll.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ShowAllAction extends AbstractFHTableAction{

    private IHgMacRangeEvent callBack;

    public ShowAllAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "ShowAllAction"));
    }

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.showAll();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        ShowAllAction action = (ShowAllAction) super.createContextAwareInstance(lkp);
        JTable table = getTable();
        IHgMacRangeEvent event = (IHgMacRangeEvent) table.getClientProperty("clinet_property_table_callback");
        action.setCallBack(event);
        // When isShowAll is true, null is stored under "shouldHidden"; when it is false, the empty
        // string is stored, so the key holds a non-null value only while isShowAll is false.
        action.putValue("shouldHidden", event.isShowAll() ? null : "");
        return action;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
