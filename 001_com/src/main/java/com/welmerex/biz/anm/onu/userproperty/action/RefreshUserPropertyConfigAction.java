/*
 * Re-queries the owning component's data, offered only to users holding its permission code.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

public class RefreshUserPropertyConfigAction extends AbstractPortUserPropertyAction {

    public RefreshUserPropertyConfigAction() {
        putValue(NAME, ResourceManager.getMessage(RefreshUserPropertyConfigAction.class, "Reresh"));
    }

    @Override
    public boolean accept() {
        return CurrentUser.isHasPermission(820105);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The component decides what is queried; this action only triggers it.
        getComp().queryData();
    }
}
