/*
 * Contributes a NetBeans platform action whose name comes from a ResourceManager message keyed on
 * this class. When performed, it opens the north rule settings dialog with a localized title.
 */
package com.welmerex.biz.anm.northrule.actions;

import com.welmerex.biz.anm.northrule.NorthRuleSettingDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * 北向规则设置（北向配置）
 *
 */
public class NorthRuleSettingAction extends CallableSystemAction {

    public NorthRuleSettingAction() {
    }

    public String getName() {
        return ResourceManager.getMessage(this.getClass(), "NorthRuleSettingAction");
    }
    
    public void performAction() {
        // Deferring to invokeWhenUIReady means the dialog is created only once the platform's main
        // window is shown, not while the action is being invoked during startup.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {        
            public void run() {
                String title = ResourceManager.getMessage(NorthRuleSettingAction.class, "title.northRuleSetting");
                NorthRuleSettingDialog dlg = new NorthRuleSettingDialog(WindowUtil.getCurrentComponent(), title);
                dlg.showDialog();        
            }
        });
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return new HelpCtx(NorthRuleSettingAction.class);
    }
    
    @Override
    public boolean isEnabled() {
        return false;
    }
    
}
