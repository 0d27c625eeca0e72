/*
 * Sends the component's edited data, offered only to users holding its permission code.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

public class SaveUserPropertyConfigAction extends AbstractPortUserPropertyAction {

    public SaveUserPropertyConfigAction() {
        putValue(NAME, ResourceManager.getMessage(SaveUserPropertyConfigAction.class, "Save"));
    }

    @Override
    public boolean accept() {
        return CurrentUser.isHasPermission(820106);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // This also submits values changed by the batch modify action.
        getComp().sendData();
    }
}
