/*
 * A menu action that brings the configuration manager window to the front, opening it first if
 * needed. It is enabled only for users with the matching permission.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action which shows ConfigManager component.
 */
public final class ConfigManagerAction extends CallableSystemAction {

    @Override
    public String getName() {
        return ResourceManager.getMessage(getClass(), "CTL_ConfigManagerAction"); //NOI18N
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ConfigManagerAction.class);
    }

    @Override
    public void performAction() {
        // Waits for the window system to be ready. It then reuses an existing window with this id,
        // or creates one, calls initial, opens it and activates it.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            @Override
            public void run() {
            	TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigManagerTopComponent");//NOI18N
                if (topComponent != null) {
                    topComponent.requestActive();
                } else {
                	topComponent = new ConfigManagerTopComponent();
                    ((ConfigManagerTopComponent)topComponent).initial();
                    topComponent.open();
                    topComponent.requestActive();
                }
            }
        });
    }
    
    @Override
    public boolean isEnabled() {
        // Permission id 800257 decides whether the menu item is enabled.
        return CurrentUser.isHasPermission(800257);
    }
   
}
