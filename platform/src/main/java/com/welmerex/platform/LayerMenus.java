package com.welmerex.platform;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.util.actions.Presenter;

/**
 * Builds menus from the layer folders that the modules register their actions in.
 */
public final class LayerMenus {

    /** The value an action sets, e.g. to "", when it is neither usable nor shown in the popup at hand. */
    public static final String SHOULD_HIDDEN = "shouldHidden";

    /** The lookups of the layer folders, kept from the login on. */
    private static final List<Lookup> FOLDERS = new ArrayList<Lookup>();

    private LayerMenus() {
    }

    /**
     * Keeps the lookup of every layer folder (Lookups.forPath): one that nothing holds is made anew when next asked, and
     * with it new instances of the folder's actions, so a rule that updates a folder's actions (Config Manager's tool
     * bar) reached other instances than its buttons hold.
     */
    static synchronized void keepFolders(FileObject folder) {
        for (FileObject sub : folder.getChildren()) {
            if (sub.isFolder()) {
                FOLDERS.add(Lookups.forPath(sub.getPath()));
                keepFolders(sub);
            }
        }
    }

    /**
     * A menu bar with one menu per sub-folder of {@code folder} (e.g. "Menu"), in layer order.
     */
    public static JMenuBar menuBar(String folder) {
        JMenuBar bar = new JMenuBar();
        FileObject root = FileUtil.getConfigFile(folder);
        if (root != null) {
            for (FileObject sub : FileUtil.getOrder(List.of(root.getChildren()), false)) {
                if (sub.isFolder()) {
                    JMenu menu = new JMenu(label(sub));
                    for (Action a : Utilities.actionsForPath(sub.getPath())) {
                        addItem(menu.getPopupMenu(), a);
                    }
                    bar.add(menu);
                }
            }
        }
        return bar;
    }

    /**
     * A popup of the actions in {@code folder}, each made aware of {@code context} where it can be.
     */
    public static JPopupMenu popup(String folder, Lookup context) {
        return popup(Utilities.actionsForPath(folder), context);
    }

    /** A popup of {@code actions}, each made aware of {@code context} where it can be. */
    public static JPopupMenu popup(List<? extends Action> actions, Lookup context) {
        JPopupMenu popup = new JPopupMenu();
        for (Action a : actions) {
            if (a instanceof ContextAwareAction) {
                try {
                    a = ((ContextAwareAction) a).createContextAwareInstance(context);
                } catch (RuntimeException e) {
                    // an action that cannot work on this node leaves the rest of the popup standing
                    java.util.logging.Logger.getLogger(LayerMenus.class.getName()).log(java.util.logging.Level.INFO,
                            "Action " + a.getClass().getName() + " is left out", e);
                    continue;
                }
                if (a == null || a.getValue(SHOULD_HIDDEN) != null) {
                    // an action marks itself "shouldHidden" when it is neither usable nor shown here
                    continue;
                }
            }
            if (a instanceof AbstractNmAction && context != null && ((AbstractNmAction) a).getNe() == null
                    && ((AbstractNmAction) a).getObject() == null && ((AbstractNmAction) a).getSelectedObjects().isEmpty()) {
                // one that took neither from the context runs on the context's object (its first bean
                // other than the NE, else the NE) and NE, as the NE frame's menus give them
                NEBean ne = context.lookup(NEBean.class);
                AbstractBean object = ne;
                for (AbstractBean bean : context.lookupAll(AbstractBean.class)) {
                    if (object == ne && !(bean instanceof NEBean)) {
                        object = bean;
                    }
                }
                ((AbstractNmAction) a).setNe(ne);
                ((AbstractNmAction) a).setObject(object);
            }
            if (a != null && a.getValue(Action.NAME) == null) {
                // unnamed: the text its package bundle gives under the class's simple name (tab titles use it)
                a.putValue(Action.NAME, ResourceManager.getMessage(a.getClass(), a.getClass().getSimpleName()));
            }
            JMenuItem sub = com.welmerex.nm.faced.NeFrameMenus.childMenu(a);
            if (sub != null) {
                popup.add(sub);
            } else if (a instanceof Presenter.Popup) {
                JMenuItem item = ((Presenter.Popup) a).getPopupPresenter();
                if (item != null) {
                    popup.add(item);
                }
            } else {
                addItem(popup, a);
            }
        }
        return popup;
    }

    /**
     * The general actions of a popup with those registered for one NE type only: a type's own action stands in the
     * place of the general one of its name (its variant for that type); the others follow the general ones.
     */
    public static List<Action> withOwn(List<? extends Action> general, List<? extends Action> own) {
        List<Action> rest = new ArrayList<Action>(own);
        List<Action> all = new ArrayList<Action>();
        for (Action a : general) {
            Action variant = null;
            for (Action o : rest) {
                variant = variant == null && a != null && o != null && name(o).equals(name(a)) ? o : variant;
            }
            if (variant != null) {
                rest.remove(variant);
            }
            all.add(variant != null ? variant : a);
        }
        all.addAll(rest);
        return all;
    }

    /** An action's name: its own, else the text its package bundle gives under the class's simple name. */
    private static Object name(Action a) {
        Object name = a.getValue(Action.NAME);
        return name != null ? name : ResourceManager.getMessage(a.getClass(), a.getClass().getSimpleName());
    }

    private static void addItem(JPopupMenu menu, Action a) {
        if (a == null) {
            menu.addSeparator();
            return;
        }
        JMenuItem item = a instanceof Presenter.Menu ? ((Presenter.Menu) a).getMenuPresenter() : new JMenuItem(a);
        if (item != null && (item.getText() == null || item.getText().isEmpty())) {
            // an action that a command item has not named yet
            item.setText(a.getClass().getSimpleName());
        }
        if (item != null) {
            menu.add(item);
        }
    }

    private static String label(FileObject folder) {
        Object name = folder.getAttribute("displayName");
        return name != null ? name.toString() : folder.getName();
    }
}
