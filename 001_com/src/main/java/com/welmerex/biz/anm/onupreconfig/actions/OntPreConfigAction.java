/*
 * System action that brings up the pre-configuration window. It is enabled only when isCTCCEnabled
 * is true and the user holds operation 800226.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.OnuPreConfigTopComponent;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OntPreConfigAction extends CallableSystemAction {

	@Override
	public String getName() {
		return ResourceManager.getMessage(this.getClass(), "OntPreConfigAction");
	}
	
	@Override
	public boolean isEnabled(){
		return PlatFormLoaderFilter.isCTCCEnabled() && CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		return 800226;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(OntPreConfigAction.class);
	}

	@Override
	public void performAction() {
		// Deferred until the window system is ready, so the lookup and the opening run on a fully
		// set-up UI.
		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {
				TopComponent topComponent = NetBeansUtil.findTopComponent("OnuPreConfigTopComponent");
				// A window that is found is reused, and a new one is created and opened only when
				// the lookup returns none.
				if (topComponent != null) {
					topComponent.requestActive();
				} else {
					topComponent = new OnuPreConfigTopComponent();
					topComponent.open();
					topComponent.requestActive();
				}
			}
		});
	}
	
}
