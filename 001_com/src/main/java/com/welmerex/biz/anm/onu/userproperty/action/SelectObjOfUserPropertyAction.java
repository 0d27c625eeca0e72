/*
 * Lets the component choose objects and query their data, guarded by the refresh permission code.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

public class SelectObjOfUserPropertyAction extends AbstractPortUserPropertyAction {

    public SelectObjOfUserPropertyAction() {
        putValue(NAME, ResourceManager.getMessage(SelectObjOfUserPropertyAction.class, "SelectObj"));//选择对象
    }

    @Override
    public boolean accept() {
        return CurrentUser.isHasPermission(820105);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Selection and the following query are both handled inside the component.
        getComp().selectAndQueryData();
    }
}
