/*
 * Refreshes the ONU capability set window: the action finds that window's top component by its id
 * and calls updateUI on it. Each context-aware instance is built fresh and, when the current user
 * lacks permission 120101, is returned disabled and marked with the shouldHidden key.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 刷新ONU能力集
 */
public class RefreshOnuCapabilityAction extends AbstractAction implements ContextAwareAction {
    private ResourceBundle mapRes = NbBundle.getBundle(AddOnuCapabilitySetAction.class);

    public RefreshOnuCapabilityAction() {
        putValue(Action.NAME, mapRes.getString("RefreshOnuCapability"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OnuCapabilitySetTopComponent tc = (
            OnuCapabilitySetTopComponent)NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        tc.updateUI();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        RefreshOnuCapabilityAction action = new RefreshOnuCapabilityAction();
        // 无此操作权限，隐藏该功能点
        if (!CurrentUser.isHasPermission(120101)) {
            // The shouldHidden key and setEnabled(false) are applied together, so the action is
            // both marked for hiding and cannot fire; either way the caller gets the same new
            // instance.
            action.putValue("shouldHidden", "");
            action.setEnabled(false);
            return action;
        }
        return action;
    }

}
