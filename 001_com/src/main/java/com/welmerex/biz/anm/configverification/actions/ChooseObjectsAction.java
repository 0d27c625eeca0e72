/*
 * Lets the user start choosing objects for configuration verification from a table's menu. A
 * context-aware copy made for a table gets that table's IConfigCallBack from a client property and
 * forwards chooseObject to it. The shared instance, which has no callback, instead looks up the
 * window registered as ConfigVerificationTopComponent and calls chooseObject there. The copy is
 * disabled while the callback reports a query in progress.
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
 * 选择网元操作
 */
public class ChooseObjectsAction extends AbstractFHTableAction
{
    /**
     * 回调类
    */
    private IConfigCallBack callBack;
    
    /**
     * 构造方法
     *
     */
    public ChooseObjectsAction()
    {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ChooseObjectsAction"));
    }
    
    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // Without a callback, a missing window or a window of another type makes the click do
        // nothing.
        if (callBack == null)
        {
            TopComponent topComponent = NetBeansUtil.findTopComponent("ConfigVerificationTopComponent");
            if (topComponent instanceof ConfigVerificationTopComponent)
            {
                ConfigVerificationTopComponent component = (ConfigVerificationTopComponent) topComponent;
                component.chooseObject();
            }
        }
        else
        {
            callBack.chooseObject();
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    public Action createContextAwareInstance(Lookup actionContext)
    {
        ChooseObjectsAction instanceAction = (ChooseObjectsAction) super.createContextAwareInstance(actionContext);
        IConfigCallBack cb = (IConfigCallBack) getTable().getClientProperty("configVerificationDisplayTable");
        instanceAction.setCallBack(cb);
        // Enabled exactly when no query is running, the opposite of StopAction's rule.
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
