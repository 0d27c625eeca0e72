/*
 * Builds the right-click "export as" submenu for the ONU capability table from the actions
 * registered under the onuCapability/table/saveAs path. Its label comes from the bundle key
 * exportAs. Both getPopupPresenter and createContextAwareInstance read the registered actions
 * again on each call, so an action added at that path appears without any change here.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.core.action.tabletemplate.ExportTableAction;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.ActionPresenterProvider;

public class OnuCapabilityExportTableAction extends ExportTableAction {

    public OnuCapabilityExportTableAction() {
        putValue(Action.NAME, NbBundle.getMessage(getClass(), "exportAs"));
    }

    @Override
    public JMenuItem getPopupPresenter() {
        // The name is set in the constructor, so toString runs on the bundle text. The menu stays
        // empty when no actions are registered at the path.
        JMenu menu = JMenuFactory.createMenu(getValue(Action.NAME).toString());
        List<? extends Action> actionsForPath = Utilities.actionsForPath("onuCapability/table/saveAs");
        for (Action action : actionsForPath) {
            menu.add(ActionPresenterProvider.getDefault().createPopupPresenter(action));
        }
        return menu;
    }

    /**
     * Passes the context to each context-aware action registered under the save-as path, then
     * returns this same instance rather than a new one.
     */
    public Action createContextAwareInstance(Lookup actionContext) {

        List<? extends Action> actionsForPath = Utilities.actionsForPath("onuCapability/table/saveAs");
        for (Action action : actionsForPath) {
            if (action instanceof ContextAwareAction) {
                ((ContextAwareAction) action).createContextAwareInstance(actionContext);
            }
        }
        return this;
    }
}
