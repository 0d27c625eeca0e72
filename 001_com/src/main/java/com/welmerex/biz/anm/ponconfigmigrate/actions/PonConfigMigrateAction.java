/*
 * Menu action that brings the PonConfigMigrateTopComponent window to the front, creating and
 * opening one if none is found under that id. It is enabled only when the current user holds
 * permission 65737.
 */
package com.welmerex.biz.anm.ponconfigmigrate.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponconfigmigrate.PonConfigMigrateTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class PonConfigMigrateAction extends CallableSystemAction {

    @Override
    public String getName() {
        // The label comes from this class's resource key CTL_PonConfigMigrateAction.
        return ResourceManager.getMessage(getClass(), "CTL_PonConfigMigrateAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(PonConfigMigrateAction.class);
    }

    @Override
    public void performAction() {
    	// Deferred until the window system is ready, so invoking the action during startup still
    	// opens the window.
    	WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				// Looking the window up by its string id and reusing it keeps a single window of
				// this type.
				TopComponent topComponent = NetBeansUtil.findTopComponent("PonConfigMigrateTopComponent");
				if (topComponent != null) {
					topComponent.requestActive();
				} else {
					topComponent = new PonConfigMigrateTopComponent();
					topComponent.open();
					topComponent.requestActive();
				}
			}
		});
	        
    }

    @Override
    public boolean isEnabled() {
    	
    	return 	CurrentUser.isHasPermission(65737);
    }
    
}
