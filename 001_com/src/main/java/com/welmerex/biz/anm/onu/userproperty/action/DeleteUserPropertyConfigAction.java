/*
 * Deletes data through the owning component, offered only to users holding its permission code.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

public class DeleteUserPropertyConfigAction extends AbstractPortUserPropertyAction {

    public DeleteUserPropertyConfigAction() {
        putValue(NAME, ResourceManager.getMessage(DeleteUserPropertyConfigAction.class, "DeleteConfig"));//删除配置
    }

    @Override
    public boolean accept() {
        return CurrentUser.isHasPermission(820107);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Which rows get deleted is decided by the component.
        getComp().deleteData();
    }
}
