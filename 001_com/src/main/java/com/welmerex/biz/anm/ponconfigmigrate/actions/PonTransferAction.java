/*
 * Menu action with its own icon that opens the transfer window once the window system is ready. It
 * reuses any instance already found under the id "PonTransferTopComponent" and otherwise creates,
 * opens and activates a new one.
 */
package com.welmerex.biz.anm.ponconfigmigrate.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponconfigmigrate.PonTransferTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens or focuses PonTransferTopComponent. Its display name is the transfer screen's own (its help heading);
 * its help context and permission are the same as PonConfigMigrateAction's.
 */
public class PonTransferAction extends CallableSystemAction {
    @Override
    public String getName() {
        // Reads key help1 from PonTransferTopComponent's bundle rather than from this class's own
        // bundle, so editing that key also changes this menu label.
        return ResourceManager.getMessage(PonTransferTopComponent.class, "help1");
    }
    
    @Override
    protected String iconResource() {
        // A classpath-relative resource path that the system action base class loads as the menu
        // and toolbar icon.
        return "com/welmerex/biz/anm/ponconfigmigrate/icons/poncfgtrans.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(PonConfigMigrateAction.class);
    }

    @Override
    public void performAction() {
    	WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				// Activating an existing instance avoids opening a second transfer window.
				TopComponent topComponent = NetBeansUtil.findTopComponent("PonTransferTopComponent");
				if (topComponent != null) {
					topComponent.requestActive();
				} else {
					topComponent = new PonTransferTopComponent();
					topComponent.open();
					topComponent.requestActive();
				}
			}
		});
	        
    }

    @Override
    public boolean isEnabled() {
    	
    	// Checked each time the platform asks, so enablement follows the current user's
    	// permissions.
    	return 	CurrentUser.isHasPermission(65737);
    }
	
}
