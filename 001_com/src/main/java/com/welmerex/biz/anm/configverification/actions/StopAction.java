/*
 * Forces a running configuration verification query to end, from a table's menu. Like its sibling
 * actions, a context-aware copy forwards stop to the table's IConfigCallBack, read from the
 * configVerificationDisplayTable client property. The instance without a callback calls stop on
 * the ConfigVerificationTopComponent window instead. Its enablement is the inverse of the refresh
 * and choose actions.
 */
package com.welmerex.biz.anm.configverification.actions;

import com.welmerex.biz.anm.configverification.ConfigVerificationTopComponent;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 *强制结束
 */
public class StopAction extends AbstractFHTableAction
{
    /**
     * 回调类
    */
    private IConfigCallBack callBack;
    
    /**
     * 构造方法
     *
     */
    public StopAction()
    {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "StopAction"));
        // The base instance starts disabled; context copies are enabled only while a query runs.
        setEnabled(false);
    }
    
    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        if (callBack == null)
        {
            TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigVerificationTopComponent");
            if (topComponent instanceof ConfigVerificationTopComponent)
            {
                ConfigVerificationTopComponent component = (ConfigVerificationTopComponent) topComponent;
                component.stop();
            }
        }
        else
        {
            callBack.stop();
        }
    }

    /** {@inheritDoc}
     */
    public Action createContextAwareInstance(Lookup actionContext)
    {
        StopAction instanceAction = (StopAction) super.createContextAwareInstance(actionContext);
        IConfigCallBack cb = (IConfigCallBack) getTable().getClientProperty("configVerificationDisplayTable");
        instanceAction.setCallBack(cb);
        // Enabled only while the callback reports a running query, so it is on during a
        // verification and off once that ends.
        instanceAction.setEnabled(cb.isDoingQuery());
        return instanceAction;
    }
    
    /**
     * @param callBack 要设置的 callBack
     */
    public void setCallBack(IConfigCallBack callBack)
    {
        this.callBack = callBack;
    }
}
