package com.welmerex.core.action.tabletemplate;

import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

/**
 * The "export as" submenu of a table's popup menu: export all rows, or the selected ones.
 */
public class ExportTableAction extends AbstractAction implements Presenter.Popup, ContextAwareAction {

    private static final long serialVersionUID = 1L;

    public ExportTableAction() {
        super(ResourceManager.getMessage(ExportTableAction.class, "exportAs"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new ExportTableAllRecordsAction().actionPerformed(e);
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenu menu = new JMenu(String.valueOf(getValue(Action.NAME)));
        menu.add(new ExportTableAllRecordsAction());
        menu.add(new ExportTableSelectedRecordsAction());
        return menu;
    }

    /** The export acts on the table of the popup menu, so the context changes nothing. */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        return this;
    }
}
