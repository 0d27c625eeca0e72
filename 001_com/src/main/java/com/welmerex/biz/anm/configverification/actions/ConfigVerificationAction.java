/*
 * Opens the configuration verification window from the menu, and is enabled only for users holding
 * this action's operation permission. performAction defers its work to the window system's
 * UI-ready callback. It then reuses the window found under the id ConfigVerificationTopComponent
 * or creates a new one, opens it if it is closed and brings it to the front.
 */
package com.welmerex.biz.anm.configverification.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configverification.ConfigVerificationTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import javax.swing.Action;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * 配置校验菜单
 */
public class ConfigVerificationAction extends CallableSystemAction
{

    /**
     * 构造方法
     */
    public ConfigVerificationAction()
    {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ConfigVerificationAction"));
    }

    /** {@inheritDoc} */
    public void performAction()
    {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable()
        {
            public void run()
            {
                TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigVerificationTopComponent");
                // A fresh window is made only when the lookup finds none, so repeated menu clicks
                // reuse the same window.
                if (null == topComponent)
                {
                    ConfigVerificationTopComponent tc = new ConfigVerificationTopComponent();
                    topComponent = tc;
                }
                if (!topComponent.isOpened())
                {
                    topComponent.open();
                }
                topComponent.requestActive();
            }
        });
    }

    /** {@inheritDoc} */
    public String getName()
    {
        return ResourceManager.getMessage(this.getClass(), "ConfigVerificationAction");
    }

    /** {@inheritDoc} */
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(ConfigVerificationAction.class);
    }

    /** {@inheritDoc} */
    public boolean isEnabled()
    {
        // Computed on every call from the current user's permissions for the id below, with no
        // caching here.
        return CurrentUser.isHasPermission(getOperationId());
    }
    
    /**
     * {@inheritDoc}
     */
    public int getOperationId()
    {
        // Fixed operation id passed to the permission check above.
        return 800090;
    }
}
