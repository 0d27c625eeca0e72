/*
 * Menu action that brings up the HgMacRange configuration window. performAction defers its work
 * until the window system is ready. It then reuses the top component found by its id or creates a
 * new one, opens it if it is closed and activates it. The action is enabled only when the current
 * user holds the permission for the id returned by getOperationId.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.hgmacrange.HgMacRangeConfigTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class HgMacRangeConfigAction extends CallableSystemAction {

    @Override
    public void performAction() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            @Override
            public void run() {
                TopComponent topComponent = NetBeansUtil.findTopComponent(HgMacRangeConfigTopComponent.getId());
                // When no component exists under this id a new one is created; later calls find
                // that one instead of making a second.
                if (null == topComponent) {
                    HgMacRangeConfigTopComponent tc = new HgMacRangeConfigTopComponent();
                    topComponent = tc;
                }
                // Opening only when closed leaves an already shown component alone; requestActive
                // then focuses it either way.
                if (!topComponent.isOpened()) {
                    topComponent.open();
                }
                topComponent.requestActive();
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(getClass(), "menu.HgMacRangeConfig");
    }

    public int getOperationId() {
        return 800112;
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help is keyed by this class.
        return new HelpCtx(getClass());
    }
}
