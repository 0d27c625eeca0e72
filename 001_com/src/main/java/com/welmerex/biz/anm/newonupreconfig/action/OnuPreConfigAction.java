/*
 * Menu action that brings up the ONU pre-configuration window, creating it if it cannot be found.
 * The action is enabled only for users who hold the required permissions.
 */
package com.welmerex.biz.anm.newonupreconfig.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.newonupreconfig.OnuPreConfigTopComponent;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class OnuPreConfigAction extends CallableSystemAction {

	public OnuPreConfigAction() {

	}

	@Override
	public void performAction() {
		// Deferred until the window system is ready. A newly created window gets initComponent
		// before it is opened. An existing window is opened only if it is closed, and either way
		// the window is then activated.
		WindowManager.getDefault().invokeWhenUIReady(() -> {
            TopComponent topComponent = NetBeansUtil.findTopComponent(OnuPreConfigTopComponent.getPreferredID());

            if (null == topComponent) {// 未找到则新建
                OnuPreConfigTopComponent tc = new OnuPreConfigTopComponent();
                tc.initComponent();
                topComponent = tc;
            }
            if (!topComponent.isOpened()) {
                topComponent.open();
            }

            topComponent.requestActive();
        });
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(getClass(), "CTL_OnuPreConfigAction");
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(OnuPreConfigAction.class);
	}
	
	@Override
	public boolean isEnabled() {
		// Requires permission code 800230 plus at least one of the two ONU permission flags from
		// OnuPreConfigUtil.
		return CurrentUser.isHasPermission(800230) 
				&& (OnuPreConfigUtil.HAS_ONUAUTHPER || OnuPreConfigUtil.HAS_ONUUNAUTHPER);
	}
}
