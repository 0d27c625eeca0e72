/*
 * Menu action, enabled only when the current user holds permission 660017. It activates the
 * flow-upload statistics window once the UI is ready, or creates and opens a new one.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpenPonFlowStatisticAction extends CallableSystemAction {
 
	@Override
	public void performAction() {

		WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
			@Override
			public void run() {			    
				TopComponent topComponent = NetBeansUtil.findTopComponent("PmPonFlowUploadTopComponent");
				// The instanceof test matters: a component found under that id but of another
				// class is not activated, and a fresh PmPonFlowUploadTopComponent is opened in its
				// place.
				if (topComponent != null && topComponent instanceof PmPonFlowUploadTopComponent) {
					topComponent.requestActive();
				} else {
					topComponent = new PmPonFlowUploadTopComponent();
					topComponent.open();
					topComponent.requestActive();
				}
			}
		});
	}

	@Override
	public String getName() {
		// The label comes from this class's bundle key OpenPonFlowStatisticAction.
		return NbBundle.getMessage(this.getClass(), "OpenPonFlowStatisticAction");
	}

	@Override
	public boolean isEnabled() {

		return 	CurrentUser.isHasPermission(660017);
	}

	@Override
	public HelpCtx getHelpCtx() {
		// No help context is supplied for this action.
		return null;
	}

}
