/*
 * Menu action that opens the MSAN management window. Whether it is available depends on
 * CurrentUser.isHasPermission(90200). performAction first loads the user name, then reuses a
 * window found by its preferred ID or creates a new one, opens it if it is closed, and activates
 * it. The display name comes from the bundle, and the icon resource is an empty string.
 */
package com.welmerex.biz.anm.msanmanagement.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.msanmanagement.MsanManagementTopComponent;
import com.welmerex.biz.anm.msanmanagement.task.MsanManagementUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.AbstractCallableSystemAction;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.windows.TopComponent;

/**
 * <p>Description:MSAN管理的action</p>
 * 
 */
public class MsanManagementAction extends AbstractCallableSystemAction {

    public static final String ICON_IPSPECT_MENU = "";

    public boolean isHasPriviledge() {
        return CurrentUser.isHasPermission(90200);
    }

    /* (non-Javadoc)
     * @see com.welmerex.component.topcomponent.AbstractCallableSystemAction#performAction()
     */
    public void performAction() {
        // Runs on every invocation, before the window is looked up or created.
        MsanManagementUtil.loadUserName();
        TopComponent tc = NetBeansUtil.findTopComponent(MsanManagementTopComponent.getId());
        // Looking up by the window's preferred ID means repeated invocations reuse one window
        // while it exists; an existing but closed window is reopened, not rebuilt.
        if (tc == null) {
            tc = new MsanManagementTopComponent();
        }
        if (!tc.isOpened()) {
            tc.open();
        }
        tc.requestActive();
    }

    /* (non-Javadoc)
     * @see com.welmerex.component.topcomponent.AbstractCallableSystemAction#getName()
     */
    public String getName() {
        return ResourceManager.getMessage(this.getClass(), "MsanManagementAction");
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.openide.util.actions.CallableSystemAction#iconResource()
     */
    protected String iconResource() {
        return "";
    }
}
