/*
 * Re-runs configuration verification from a table's menu. A context-aware copy takes the
 * IConfigCallBack stored in the table's client property under configVerificationDisplayTable and
 * calls its refresh. Without a callback, the action finds the ConfigVerificationTopComponent
 * window and refreshes it directly. Refresh is offered only while the callback reports no running
 * query.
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
 * 刷新
 */
public class RefreshAction extends AbstractFHTableAction
{
    /**
     * 回调类
    */
    private IConfigCallBack callBack;
    
    /**
     * 构造方法
     *
     */
    public RefreshAction()
    {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "RefreshAction"));
    }
    
    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // Fallback path for an instance never given a callback; nothing happens if the window is
        // absent.
        if (callBack == null)
        {
            TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigVerificationTopComponent");
            if (topComponent instanceof ConfigVerificationTopComponent)
            {
                ConfigVerificationTopComponent component = (ConfigVerificationTopComponent) topComponent;
                component.refresh();
            }
        }
        else
        {
            callBack.refresh();
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    public Action createContextAwareInstance(Lookup actionContext)
    {
        RefreshAction instanceAction = (RefreshAction) super.createContextAwareInstance(actionContext);
        // The key is shared with ChooseObjectsAction and StopAction, so all three drive the same
        // callback object.
        IConfigCallBack cb = (IConfigCallBack) getTable().getClientProperty("configVerificationDisplayTable");
        instanceAction.setCallBack(cb);
        instanceAction.setEnabled(!cb.isDoingQuery());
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
