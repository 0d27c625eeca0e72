/*
 * Menu action that opens the dialog for creating a new ONU capability template. If the static data
 * provider already holds the maximum number of templates, it prints a red error in the
 * capability-set window instead. The context-aware variant returns this same instance, disabled
 * and flagged to be hidden when the current user lacks the required permission.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetDialog;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapConst;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class AddOnuCapabilitySetAction extends AbstractAction implements ContextAwareAction {

    /**
     * Label texts come from this class's bundle; the other capability actions read the same
     * bundle.
     */
    private ResourceBundle mapRes = NbBundle.getBundle(AddOnuCapabilitySetAction.class);

    /**
     * Upper bound on templates the provider may hold before adding is refused.
     */
    private static final int MAX_COUNT = 1024;

    /**
     * Resolved once per class from the global Lookup and shared by every instance.
     */
    private static IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault()
            .lookup(IOnuCapStaticDataProvider.class);

    public AddOnuCapabilitySetAction() {
        putValue(Action.NAME, mapRes.getString("AddOnuCapabilitySet"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil
                .findTopComponent(OnuCapabilitySetTopComponent.getId());
        // With 1024 templates already present the >= check refuses, so a 1025th dialog is never
        // opened. The window is looked up first because the error is printed there.
        if (onuCapDataProvider.getOnuCapsMap().size() >= MAX_COUNT) {
            String msg = OnuCapabilityPanelUtil.getErrorMsgForAddedCountError(OnuCapConst.ADD_ONU_CAP_OPRATION,
                    MAX_COUNT);
            tc.printMessage(msg, Color.RED, IMessageBox.ERROR_TYPE);
            tc.updateUI();
            return;
        }

        // Starts a dialog with no template bean, unlike the auto-add action, which passes one
        // queried for an ONU.
        OnuCapabilitySetDialog dialog = new OnuCapabilitySetDialog(mapRes.getString("AddOnuCapabilitySetTemplate"),
            0, null);
        dialog.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        // No copy is made, so disabling here changes the one action object for every context.
        Action action = this;
        if (!CurrentUser.isHasPermission(120102)) {
            action.putValue("shouldHidden", "");
            action.setEnabled(false);
        }
        return action;
    }

}
