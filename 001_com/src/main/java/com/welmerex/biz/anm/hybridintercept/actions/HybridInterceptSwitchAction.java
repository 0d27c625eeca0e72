/*
 * Opens the interception switch window, or brings an already open one to the front. getInstance
 * returns a shared instance made on first use. Enabling is decided on every call by the current
 * user's permission check, not by setEnabled. The toolbar button comes from the platform's
 * ActionPresenterProvider.
 */
package com.welmerex.biz.anm.hybridintercept.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.hybridintercept.HybridInterceptSwitchTopComponent;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.NbBundle;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;
import org.openide.windows.TopComponent;

public class HybridInterceptSwitchAction extends AbstractAction implements Presenter.Toolbar {

    /**
     * instance.
     */
    private static HybridInterceptSwitchAction instance;

    /**
     * constructor.
     */
    public HybridInterceptSwitchAction() {
        putValue(Action.NAME,
            NbBundle.getMessage(this.getClass(),
            "menu.hybridInterceptSwitch"));
    }

    /**
     *
     * @return singletone instance.
     */
    public static HybridInterceptSwitchAction getInstance() {
        // The instance is made on first call and then reused. The constructor stays public, so
        // other instances can still be made.
        if (instance == null) {
            instance = new HybridInterceptSwitchAction();
        }
        return instance;
    }

    /**
     * @return enabled.
     */
    @Override
    public boolean isEnabled() {
        // Overriding isEnabled makes the permission check the only thing that counts. The same
        // value 120109 is passed to ClientInfoFactory.create by both save paths.
        return CurrentUser.isHasPermission(120109);
    }

    /**
     * @return component.
     */
    @Override
    public Component getToolbarPresenter() {
        return ActionPresenterProvider.getDefault().createToolbarPresenter(this);
    }

    /**
     *
     * @param ev .
     */
    @Override
    public void actionPerformed(final ActionEvent ev) {

        // This name must match the window's preferredID. A window that is found but closed is not
        // reused: a new one is built, and it loads its data again.
        TopComponent tc = NetBeansUtil.findTopComponent(
            "HybridInterceptSwitchTopComponent");
        if (tc != null && tc.isOpened()) {
            tc.requestActive();
        } else {
            tc = new HybridInterceptSwitchTopComponent();
            tc.open();
            tc.requestActive();
        }
    }
}
