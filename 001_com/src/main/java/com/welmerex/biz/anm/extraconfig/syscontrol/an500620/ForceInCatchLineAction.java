/*
 * Carries the localized name for the force-in item of the CatchLineAction submenu; clicking it
 * opens the dialog through the listener CatchLineAction attaches, not through actionPerformed
 * here.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;

public class ForceInCatchLineAction extends AbstractNmAction {
    public ForceInCatchLineAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(),
                "ForceInCatchLineAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
