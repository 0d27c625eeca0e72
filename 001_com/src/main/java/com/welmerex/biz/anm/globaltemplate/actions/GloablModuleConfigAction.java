/*
 * Opens the global template window from a menu action. The action is enabled only when the current
 * user has the permission for the operation id returned by getOperationId. When run, it waits
 * until the window system is ready and reuses a GlobalTemplateTopComponent found by its id, or
 * else builds and initializes a new one. It then opens the window if it is closed and gives it
 * focus.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.globaltemplate.GlobalTemplateTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class GloablModuleConfigAction extends CallableSystemAction {

	@Override
	public String getName() {
		return ResourceManager.getMessage(this.getClass(), "CTL_GloablModuleConfigAction");
	}

	@Override
	public boolean isEnabled() {
		return CurrentUser.isHasPermission(getOperationId());
	}

	/**
	 * 权限校验使用的功能号
	 */
	public int getOperationId() {
		return 800086;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(GloablModuleConfigAction.class);
	}

	@Override
	public void performAction() {
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				TopComponent topComponent = NetBeansUtil.findTopComponent(GlobalTemplateTopComponent.getId());
				// initComponents runs only for a newly built component, so a reused window keeps
				// its current content and state.
				if (null == topComponent) {
					GlobalTemplateTopComponent tc = new GlobalTemplateTopComponent();
					tc.initComponents();
					topComponent = tc;
				}
				if (!topComponent.isOpened()) {
					topComponent.open();
				}
				topComponent.requestActive();
			}
		});
	}
}
