/*
 * Action that shows the configuration distribution window. Once the window system is ready, it
 * activates an already open ConfigSyncTopComponent found by its ID. Otherwise it builds a new one,
 * lays it out through initial, then opens and activates it.
 */
package com.welmerex.biz.anm.configsync;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ConfigSyncAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // invokeWhenUIReady defers the lookup and creation until the main window exists.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                TopComponent topComponent = NetBeansUtil.findTopComponent(
                        ConfigSyncTopComponent.getId());
                if (topComponent != null) {
                    topComponent.requestActive();
                } else {
                    topComponent = new ConfigSyncTopComponent();
                    ((ConfigSyncTopComponent) topComponent).initial();
                    topComponent.open();
                    topComponent.requestActive();
                }
            }
        });
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(getClass(),
                "CTL_ConfigSyncAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(getClass());
    }

    @Override
    public boolean isEnabled() {
        return CurrentUser.isHasPermission(800257);
    }
}
