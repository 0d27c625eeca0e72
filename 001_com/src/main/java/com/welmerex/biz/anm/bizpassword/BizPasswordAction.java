/*
 * Menu action that opens the password management window. It is enabled only when the current user
 * is a manager. When run, it waits until the window system is ready, reuses the window registered
 * under the manager window's id or creates a new one, opens it if it is closed, and brings it to
 * the front.
 */
package com.welmerex.biz.anm.bizpassword;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class BizPasswordAction extends CallableSystemAction {

    public BizPasswordAction() {
        putValue("Name", NbBundle.getMessage(this.getClass(), "BizPasswordAction"));
    }

    @Override
    public boolean isEnabled() {
        return CurrentUser.getCurrentUserInfo().getPrivilegeBean().isMgrUser();
    }

    @Override
    public void performAction() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                TopComponent tc = NetBeansUtil.findTopComponent(BizPasswordMgrTopcomponent.getId());
                
                if (tc == null) {
                    tc = new BizPasswordMgrTopcomponent();
                }
                // The id lookup means a second invocation activates the existing window rather
                // than creating another. The window is opened only when it is closed, and
                // requestActive brings it to the front in both cases.
                if (!tc.isOpened()) {
                    tc.open();
                }
                tc.requestActive();
                
            }
        });
        
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(this.getClass(), "BizPasswordAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(this.getClass());
    }
}
