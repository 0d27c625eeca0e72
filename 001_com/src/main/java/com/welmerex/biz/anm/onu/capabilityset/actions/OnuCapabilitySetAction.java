/*
 * Opens the ONU capability set window, or brings it to the front when it is already open. The
 * action is enabled only when the current user holds permission 120101. Its menu item appears only
 * when the platform filter turns the feature on.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;
import org.openide.windows.TopComponent;

public class OnuCapabilitySetAction extends AbstractAction implements Presenter.Menu {

    public OnuCapabilitySetAction() {
        putValue(Action.NAME, NbBundle.getMessage(getClass(), "menu.onuCapabilitySet"));
    }

    /** 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // A component that is found but closed is not reopened; a new one is created and opened
        // instead.
        TopComponent tc = NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        if (tc != null && tc.isOpened()) {
            tc.requestActive();
        } else {
            tc = new OnuCapabilitySetTopComponent();
            tc.open();
            tc.requestActive();
        }
    }
    
    @Override
    public boolean isEnabled(){
        return CurrentUser.isHasPermission(120101);
    }

    @Override
    public JMenuItem getMenuPresenter() {
        if(!PlatFormLoaderFilter.isOnuCapabileyEnabled()){
            return null;
        }
        // Builds the item from the instance registered under Menu/Config rather than from this
        // one; returning null leaves no menu item.
        List<? extends Action> lstActions = Utilities.actionsForPath("Menu/Config");
        for (Action action : lstActions) {
            if (action instanceof OnuCapabilitySetAction) {
                return ActionPresenterProvider.getDefault().createPopupPresenter(action);
            }
        }
        return null;
    }
}
