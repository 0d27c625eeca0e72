/*
 * Menu action that shows the console user management window and is enabled only for users holding
 * the permission for its operation id. The window work is deferred until the main window is ready.
 * An existing window is found by its id and reused, then opened if closed and made active.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.consoluser.ConsoleUserManagementTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ConsoleUserAction extends CallableSystemAction {

    public void performAction() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                public void run() {
                    TopComponent topComponent = NetBeansUtil.findTopComponent(
                            ConsoleUserManagementTopComponent.getId());

                    // A new window is built only when none is registered under that id; otherwise
                    // repeated clicks reuse the found one.
                    if (null == topComponent) {
                        topComponent = new ConsoleUserManagementTopComponent();
                    }

                        if (!topComponent.isOpened()) {
                            topComponent.open();
                        }
                        topComponent.requestActive();
                }
            });
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(this.getClass(), "menu.consoleUserManagement");
    }

    @Override
    protected String iconResource() {
        return "com/welmerex/biz/anm/icons/consoleuser.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(this.getClass());
    }

    @Override
    public boolean isEnabled() {
        // Checked each time enablement is asked for, so it follows the current user's permissions.
        return CurrentUser.isHasPermission(getOperationId());
    }

    public int getOperationId() {
        return 800113;
    }
}
