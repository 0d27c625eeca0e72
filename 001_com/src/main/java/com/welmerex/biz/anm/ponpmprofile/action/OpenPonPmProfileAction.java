/*
 * System action that shows the PM profile panel, reusing the open panel when there is one.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.component.util.NetBeansUtil;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * 监控Profile模板操作Action
 *
 */
public class OpenPonPmProfileAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // This runs only once the window system is ready. If the lookup by id finds a
        // PonPmProfilePanel, it is just activated; otherwise a new panel is created, opened and
        // activated, so repeated calls do not stack duplicate panels.
        WindowManager.getDefault().invokeWhenUIReady(() -> {
            TopComponent topComponent = NetBeansUtil.findTopComponent("PonPmProfilePanel");
            if (topComponent instanceof PonPmProfilePanel) {
                topComponent.requestActive();
            } else {
                topComponent = new PonPmProfilePanel();
                // Open the top component
                topComponent.open();
                topComponent.requestActive();
            }
        });
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(getClass(), "OpenPonPmProfileAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }
}
