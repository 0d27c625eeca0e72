/*
 * Builds the batch configuration submenu. Every action registered under the NeBatchConfigs layer
 * path becomes a popup-style item in a menu whose title comes from the resource bundle.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.component.factory.JMenuFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.Utilities;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;

public class NeBatchConfigAction extends AbstractAction implements Presenter.Menu {

    /**
     * Empty because this action only serves as a menu container; the items carry the behaviour.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public JMenuItem getMenuPresenter() {
        JMenu menu = JMenuFactory.createMenu(ResourceManager.getMessage(NeBatchConfigAction.class, "NeBatchConfigAction"));
        List<? extends Action> lstActions = Utilities.actionsForPath("NeBatchConfigs");
        for(Action action : lstActions){
            JMenuItem item  = ActionPresenterProvider.getDefault().createPopupPresenter( action );
            menu.add(item);
        }
        return menu;
    }

}
