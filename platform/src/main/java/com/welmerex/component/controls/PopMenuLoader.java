package com.welmerex.component.controls;

import com.welmerex.platform.LayerMenus;
import com.welmerex.component.action.AbstractFHTableAction;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JMenuItem;
import org.openide.awt.Mnemonics;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.Presenter;
import org.openide.util.lookup.Lookups;

/**
 * Builds popup menus from the actions registered in a layer folder; a null entry gives a
 * separator.
 */
public class PopMenuLoader {

    public static JPopupMenu getPopupMenuByPath(String path) {
        return build(path, Lookup.EMPTY);
    }

    /** Context-aware actions see the object (a component, a tree node...) in their context. */
    public static JPopupMenu getPopupMenuByPath(String path, Object context) {
        return build(path, Lookups.fixed(context));
    }

    /** Context-aware actions see the component and the flag (a Boolean) in their context. */
    public static JPopupMenu getPopupMenuByPath(String path, Object context, boolean flag) {
        return build(path, Lookups.fixed(context, Boolean.valueOf(flag)));
    }

    /** The menu of the folder's actions; context-aware ones are made for the context. */
    static JPopupMenu build(String path, Lookup context) {
        JPopupMenu menu = new JPopupMenu();
        List<Action> actions = new ArrayList<Action>(Utilities.actionsForPath(path));
        for (Action action : actions) {
            if (action == null) {
                if (menu.getComponentCount() > 0) {
                    menu.addSeparator();
                }
                continue;
            }
            Action a = action;
            if (action instanceof ContextAwareAction && context != Lookup.EMPTY) {
                if (action instanceof AbstractFHTableAction && context.lookup(JTable.class) != null) {
                    ((AbstractFHTableAction) action).setTable(context.lookup(JTable.class));
                }
                Action aware = ((ContextAwareAction) action).createContextAwareInstance(context);
                a = aware != null ? aware : action;
                if (a.getValue(LayerMenus.SHOULD_HIDDEN) != null) {
                    continue;
                }
            }
            if (a instanceof Presenter.Popup) {
                menu.add(((Presenter.Popup) a).getPopupPresenter());
            } else {
                JMenuItem item = new JMenuItem(a);
                Object name = a.getValue(Action.NAME);
                if (name != null) {
                    Mnemonics.setLocalizedText(item, name.toString());
                }
                menu.add(item);
            }
        }
        return menu;
    }
}
