package com.welmerex.nm.faced;

import com.welmerex.platform.LayerMenus;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.actions.Presenter;
import org.openide.util.lookup.Lookups;

/**
 * The menus of an NE frame, built from the layer folders the parts register their actions in:
 * the device view popup ("NeManager/PopupMenu/" + Ne, Board, Port or Onu), the menu bar (the
 * folders under "NeManager/MenuBar", a "Level..." folder standing for its sub-folders; a menu is titled with the
 * text of its folder's name in this package's bundle) and the
 * tool bar (the folders under "NeManager/TooBar"). Each action gets the object, its NE and the
 * frame's current inner workspace as context; an {@link AbstractNmAction} that did not take the
 * object and NE from the context gets them set.
 */
public final class NeFrameMenus {

    public static final String POPUP_FOLDER = "NeManager/PopupMenu/";

    public static final String MENU_BAR_FOLDER = "NeManager/MenuBar";

    public static final String TOOL_BAR_FOLDER = "NeManager/TooBar";

    private NeFrameMenus() {
    }

    /** The popup folder of a kind of object, or null for other beans. */
    public static String popupFolder(AbstractBean bean) {
        if (bean instanceof NEBean) {
            return POPUP_FOLDER + "Ne";
        }
        if (bean instanceof BoardBean) {
            return POPUP_FOLDER + "Board";
        }
        if (bean instanceof PortBean) {
            return POPUP_FOLDER + "Port";
        }
        if (bean instanceof OntBean) {
            return POPUP_FOLDER + "Onu";
        }
        return null;
    }

    /** The actions of the folder, made for the object (null entries are separators). */
    public static List<Action> actions(String folder, AbstractBean bean, NEBean ne, TabbedContainer workSpace) {
        List<Object> context = new ArrayList<>();
        context.add(bean);
        if (ne != bean) {
            context.add(ne);
        }
        if (workSpace != null) {
            context.add(workSpace);
        }
        Lookup lookup = Lookups.fixed(context.toArray());
        List<Action> result = new ArrayList<>();
        for (Action action : Utilities.actionsForPath(folder)) {
            if (action == null) {
                result.add(null);
                continue;
            }
            Action made = action;
            if (action instanceof ContextAwareAction) {
                try {
                    made = ((ContextAwareAction) action).createContextAwareInstance(lookup);
                } catch (RuntimeException e) {
                    java.util.logging.Logger.getLogger(NeFrameMenus.class.getName()).log(java.util.logging.Level.INFO,
                            "Action " + action.getClass().getName() + " is left out", e);
                    continue;
                }
                if (made == null || made.getValue(LayerMenus.SHOULD_HIDDEN) != null) {
                    continue;
                }
            }
            if (made.getValue(Action.NAME) == null) {
                // unnamed: the text its package bundle gives under the class's simple name (tab titles use it)
                made.putValue(Action.NAME, ResourceManager.getMessage(made.getClass(), made.getClass().getSimpleName()));
            }
            if (made instanceof AbstractNmAction && ((AbstractNmAction) made).getNe() == null) {
                ((AbstractNmAction) made).setNe(ne);
                ((AbstractNmAction) made).setObject(bean);
            }
            result.add(made);
        }
        return result;
    }

    /**
     * The popup of an object of the device view; an NE's also lists the actions registered for its
     * NE type only ("NeManager/PopupMenu/NeType/" + the type), each in the place of a general one of its name.
     */
    public static JPopupMenu popup(AbstractBean bean, NEBean ne, TabbedContainer workSpace) {
        JPopupMenu popup = new JPopupMenu();
        String folder = popupFolder(bean);
        List<Action> general = folder == null ? new ArrayList<>() : actions(folder, bean, ne, workSpace);
        List<Action> own = bean instanceof NEBean
                ? actions(POPUP_FOLDER + "NeType/" + ((NEBean) bean).getNeType(), bean, ne, workSpace) : new ArrayList<>();
        for (Action action : LayerMenus.withOwn(general, own)) {
            addItem(popup, action, true);
        }
        return popup;
    }

    /** The frame's menu bar for the NE. */
    public static JMenuBar menuBar(NEBean ne, TabbedContainer workSpace) {
        JMenuBar bar = new JMenuBar();
        for (FileObject folder : menuFolders(MENU_BAR_FOLDER)) {
            JMenu menu = menu(folder, ne, workSpace);
            if (menu.getItemCount() > 0) {
                bar.add(menu);
            }
        }
        return bar;
    }

    /** The frame's tool bar for the NE. */
    public static JToolBar toolBar(NEBean ne, TabbedContainer workSpace) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        List<FileObject> folders = menuFolders(TOOL_BAR_FOLDER);
        for (int i = 0; i < folders.size(); i++) {
            if (i > 0 && bar.getComponentCount() > 0) {
                bar.addSeparator();
            }
            for (Action action : actions(folders.get(i).getPath(), ne, ne, workSpace)) {
                if (action == null) {
                    continue;
                }
                JMenu children = action instanceof Presenter.Toolbar ? null : childMenu(action, false);
                JComponent button = action instanceof Presenter.Toolbar
                        ? (JComponent) ((Presenter.Toolbar) action).getToolbarPresenter()
                        : children != null ? dropDown(children) : new JButton(action);
                if (button instanceof AbstractButton && ((AbstractButton) button).getIcon() != null) {
                    ((AbstractButton) button).setHideActionText(true);
                    ((AbstractButton) button).setToolTipText(label(action));
                }
                bar.add(button);
            }
        }
        return bar;
    }

    /** The sub-folders of the folder, each "Level..." folder replaced by its own sub-folders. */
    private static List<FileObject> menuFolders(String path) {
        List<FileObject> folders = new ArrayList<>();
        FileObject root = FileUtil.getConfigFile(path);
        if (root == null) {
            return folders;
        }
        for (FileObject sub : FileUtil.getOrder(java.util.Arrays.asList(root.getChildren()), false)) {
            if (!sub.isFolder()) {
                continue;
            }
            if (sub.getName().startsWith("Level")) {
                folders.addAll(menuFolders(sub.getPath()));
            } else {
                folders.add(sub);
            }
        }
        return folders;
    }

    private static JMenu menu(FileObject folder, NEBean ne, TabbedContainer workSpace) {
        Object name = folder.getAttribute("displayName");
        JMenu menu = new JMenu(name != null ? name.toString() : ResourceManager.getMessage(NeFrameMenus.class, folder.getName()));
        for (FileObject sub : FileUtil.getOrder(java.util.Arrays.asList(folder.getChildren()), false)) {
            if (sub.isFolder()) {
                JMenu child = menu(sub, ne, workSpace);
                if (child.getItemCount() > 0) {
                    menu.add(child);
                }
            }
        }
        for (Action action : actions(folder.getPath(), ne, ne, workSpace)) {
            addItem(menu.getPopupMenu(), action, false);
        }
        return menu;
    }

    private static void addItem(JPopupMenu menu, Action action, boolean popup) {
        if (action == null) {
            if (menu.getComponentCount() > 0) {
                menu.addSeparator();
            }
            return;
        }
        JMenuItem item = childMenu(action, popup);
        if (item != null) {
            menu.add(item);
            return;
        }
        if (popup && action instanceof Presenter.Popup) {
            item = ((Presenter.Popup) action).getPopupPresenter();
        } else if (!popup && action instanceof Presenter.Menu) {
            item = ((Presenter.Menu) action).getMenuPresenter();
        } else {
            item = new JMenuItem(action);
            if (action.getValue(Action.NAME) == null) {
                item.setText(label(action));
            }
        }
        if (item != null) {
            menu.add(item);
        }
    }

    /**
     * A sub-menu of the action's {@link AbstractNmAction#getMenuChildren() menu children} (asked only
     * when the action is enabled), or null for an action without them or with its own popup.
     */
    public static JMenu childMenu(Action action) {
        return childMenu(action, true);
    }

    /** As {@link #childMenu(Action)}; outside a popup (menu bar, tool bar) an action's own popup does not count. */
    private static JMenu childMenu(Action action, boolean popup) {
        if (!(action instanceof AbstractNmAction) || popup && action instanceof Presenter.Popup) {
            return null;
        }
        List<AbstractNmAction> children = action.isEnabled() ? ((AbstractNmAction) action).getMenuChildren()
                : null;
        if (children == null) {
            return null;
        }
        JMenu menu = new JMenu(label(action));
        menu.setIcon((javax.swing.Icon) action.getValue(Action.SMALL_ICON));
        menu.setEnabled(action.isEnabled());
        for (AbstractNmAction child : children) {
            menu.add(new JMenuItem(child));
        }
        return menu;
    }

    /** A tool-bar button that drops the menu's items down. */
    private static JButton dropDown(JMenu menu) {
        JButton button = new JButton(menu.getText(), menu.getIcon());
        button.setEnabled(menu.isEnabled());
        button.addActionListener(e -> menu.getPopupMenu().show(button, 0, button.getHeight()));
        return button;
    }

    /** The action's name, else its class's simple name. */
    private static String label(Action action) {
        Object name = action.getValue(Action.NAME);
        return name != null ? name.toString() : action.getClass().getSimpleName();
    }
}
