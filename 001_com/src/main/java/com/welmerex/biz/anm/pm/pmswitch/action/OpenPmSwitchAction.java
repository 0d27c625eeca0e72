/*
 * Opens the PmSwitchTopComponent window from a menu, or brings it to the front if it is already
 * open. The action is enabled only when the current user holds the permission returned by
 * getOperationId.
 */
package com.welmerex.biz.anm.pm.pmswitch.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTopComponent;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.NetBeansUtil;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;

/**
 * 打开性能部分区查询窗口
 */
public class OpenPmSwitchAction extends CallableSystemAction
{

    @Override
    public boolean isEnabled()
    {
        // Enablement is checked against the current user's permissions, so without that permission
        // the action stays disabled.
        return CurrentUser.isHasPermission(getOperationId());
    }

    private int getOperationId()
    {
        return 660030;
    }

    @Override
    public void performAction()
    {
        TopComponent eventTopComponent = NetBeansUtil.findTopComponent(PmSwitchTopComponent.getId());
        // Reusing the window registered under PmSwitchTopComponent's id keeps the second and later
        // invocations from opening duplicate windows.
        if (eventTopComponent != null && (eventTopComponent instanceof PmSwitchTopComponent))
        {
            eventTopComponent.requestActive();
        }
        else
        {
            // A new window must be opened before requestActive, because activation works only on
            // an open window.
            eventTopComponent = new PmSwitchTopComponent();
            eventTopComponent.open();
            eventTopComponent.requestActive();
        }
    }

    @Override
    public String getName()
    {
        return NbBundle.getMessage(getClass(), "OpenPmSwitchAction");
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return null;
    }

    @Override
    protected boolean asynchronous()
    {
        // Returning false makes performAction run synchronously on the invoking thread, where the
        // Swing window is created.
        return false;
    }

    @Override
    public JMenuItem getMenuPresenter()
    {
        // When isH2000Client is true, no menu item is contributed. Otherwise the popup presenter
        // is reused as the menu item.
        if (PlatFormLoaderFilter.isH2000Client())
        {
            return null;
        }
        return super.getPopupPresenter();
    }
}
