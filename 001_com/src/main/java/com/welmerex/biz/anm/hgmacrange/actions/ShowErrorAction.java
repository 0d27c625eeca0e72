/*
 * Table action that forwards to the callback's showError, the counterpart of ShowAllAction. Each
 * context instance takes the callback from the table's "clinet_property_table_callback" property
 * and sets a "shouldHidden" value from the callback's isShowError. Its enabled state is left
 * unchanged.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class ShowErrorAction extends AbstractFHTableAction {

    private IHgMacRangeEvent callBack;

    public ShowErrorAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "ShowErrorAction"));
    }

    public void actionPerformed(ActionEvent e) {
        if (callBack == null) {
            return;
        }
        callBack.showError();
    }

    public Action createContextAwareInstance(Lookup lkp) {
        ShowErrorAction action = (ShowErrorAction) super.createContextAwareInstance(lkp);
        JTable table = getTable();
        IHgMacRangeEvent event = (IHgMacRangeEvent) table.getClientProperty("clinet_property_table_callback");
        action.setCallBack(event);
        // When isShowError is true, null is stored under "shouldHidden"; when it is false, the
        // empty string is stored, so the key holds a non-null value only while isShowError is
        // false.
        action.putValue("shouldHidden", event.isShowError() ? null : "");
        return action;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
