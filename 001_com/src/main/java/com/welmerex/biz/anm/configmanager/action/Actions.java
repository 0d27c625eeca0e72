/*
 * Builds the configuration manager's toolbars and right-click menus from actions registered under
 * fixed folder paths. Each factory method reads the actions for one path through getActions, turns
 * each entry into a button or menu item, and returns a new component on every call. The main
 * toolbar shows operation actions first, then a separator, then status actions. The log toolbar
 * uses fixed-size toggle buttons. The table and tree popups also have overloads that pass the
 * path, the target component and a template flag to PopMenuLoader instead of building the menu
 * here.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.util.MiscUtils;

import java.awt.Dimension;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.openide.util.Utilities;

/**
 * CfgMgrAction集合对象
 */
public class Actions {

    /** action目录 */
    public static final String TOOLBAR_TATUS_ACTION_PATH = "ConfigManager/statustoolbar";
    /**
     * Operation actions fill the left part of the main toolbar and are also merged into the list
     * from getConfigActions.
     */
    public static final String TOOLBAR_OPER_ATION_PATH = "ConfigManager/operationtoolbar";
    public static final String TOOLBAR_LOGGER_ATION_PATH = "ConfigManager/logtoolbar";
    /**
     * The popup paths are used both by the local menu builders below and by PopMenuLoader in the
     * overloads that take a component.
     */
    public static final String POPUP_TABLE_ACTION_PATH = "ConfigManager/action/tablepopup";
    public static final String POPUP_TREE_ACTION_PATH = "ConfigManager/action/treepopup";
    public static final String POPUP_LOGGER_ACTION_PATH = "ConfigManager/action/logpopup";

    /** 工具栏按钮Icon大小 */
    private static final int DEFAULT_ICON_WIDTH = 24;

    /**
     * action集合
     * 
     * @param path
     * @return
     */
    public static List<ConfigAction> getActions(String path) {
        // The list from Utilities.actionsForPath keeps the registration order. It is returned
        // typed as ConfigAction, and callers call ConfigAction methods such as getIcon on every
        // entry they do not treat as null.
        List<? extends Action> actions = Utilities.actionsForPath(path);
        return (List<ConfigAction>) actions;
    }

    /**
     * 获取所有配置管理actions
     * 
     * @return
     */
    public static List<ConfigAction> getConfigActions() {
        List<ConfigAction> actions = Actions.getActions(TOOLBAR_TATUS_ACTION_PATH);
        List<ConfigAction> operActions = Actions.getActions(TOOLBAR_OPER_ATION_PATH);
        // Operation actions are appended to the list returned for the status path, so in the
        // result the status actions come first.
        actions.addAll(operActions);
        return actions;
    }

    /**
     * 创建工具栏
     * 
     * @return
     */
    public static JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        List<ConfigAction> operActions = Actions.getActions(TOOLBAR_OPER_ATION_PATH);
        for (ConfigAction action : operActions) {
            toolBar.add(createButton(action));
        }
        // The separator divides the operation buttons on the left from the status buttons on the
        // right.
        toolBar.addSeparator();
        List<ConfigAction> statusActions = Actions.getActions(TOOLBAR_TATUS_ACTION_PATH);
        for (ConfigAction action : statusActions) {
            toolBar.add(createButton(action));
        }
        return toolBar;
    }

    /**
     * 创建日志工具栏
     * 
     * @return
     */
    public static JToolBar createLoggerToolBar() {
        JToolBar toolBar = new JToolBar();
        List<ConfigAction> actions = Actions.getActions(TOOLBAR_LOGGER_ATION_PATH);
        for (ConfigAction action : actions) {
            // Every log action becomes a toggle button rather than a plain tool button.
            toolBar.add(createToggleButton(action));
        }
        return toolBar;
    }

    /**
     * 创建表格右键菜单
     * 
     * @return
     */
    public static JPopupMenu createTablePopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        List<ConfigAction> actions = Actions.getActions(POPUP_TABLE_ACTION_PATH);
        for (ConfigAction action : actions) {
            // A null entry in the registered list becomes a menu separator. The tree and log menus
            // below have no such check and pass every entry to createMenuItem.
            if (action != null) {
                popupMenu.add(createMenuItem(action));
            } else {
                popupMenu.addSeparator();
            }
        }
        return popupMenu;
    }

    public static JPopupMenu createTablePopupMenu(JTable jtable, boolean isTemplate) {
        // The menu is built by PopMenuLoader from the same path, using the given table and
        // template flag.
        return PopMenuLoader.getPopupMenuByPath(POPUP_TABLE_ACTION_PATH, jtable,
            isTemplate);
    }

    /**
     * 创建树右键菜单
     * 
     * @return
     */
    public static JPopupMenu createTreePopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        List<ConfigAction> actions = Actions.getActions(POPUP_TREE_ACTION_PATH);
        for (ConfigAction action : actions) {
            popupMenu.add(createMenuItem(action));
        }
        return popupMenu;
    }

    /**
     * 获取树右键菜单
     * 
     * @param jtree
     * @param isTemplate
     * @return
     */
    public static JPopupMenu createTreePopupMenu(JTree jtree, boolean isTemplate) {
        // This is the tree counterpart of the table overload and uses the same loader with the
        // tree path.
        return PopMenuLoader.getPopupMenuByPath(POPUP_TREE_ACTION_PATH, jtree,
            isTemplate);
    }

    /**
     * 创建日志右键菜单
     * 
     * @return
     */
    public static JPopupMenu createLoggerPopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        List<ConfigAction> actions = Actions.getActions(POPUP_LOGGER_ACTION_PATH);
        for (ConfigAction action : actions) {
            popupMenu.add(createMenuItem(action));
        }
        return popupMenu;
    }

    /**
     * 创建右键菜单按钮
     * 
     * @param action
     * @return
     */
    private static JMenuItem createMenuItem(ConfigAction action) {
        JMenuItem menuItem = JMenuItemFactory.createMenuItem(action);
        // The icon from getIcon is set explicitly on the item that the factory creates.
        menuItem.setIcon(action.getIcon());
        return menuItem;
    }

    /**
     * 创建ToggleButton
     * 
     * @param action
     * @return
     */
    private static AbstractButton createToggleButton(ConfigAction action) {
        // The mnemonic marker is stripped from the name before the name is used as both label and
        // tooltip.
        String name = MiscUtils.removeMnemonic(action.getName());
        ImageIcon icon = action.getIcon();
        AbstractButton button = JButtonFactory.createToggleButton(icon, name);
        // The action is added as a listener, so pressing the toggle calls its actionPerformed with
        // the button as the event source.
        button.addActionListener(action);
        button.setToolTipText(name);
        button.setRequestFocusEnabled(false);
        // Both focus flags are turned off, so clicking the button does not take focus from the
        // component the user is working in.
        button.setFocusable(false);
        // Minimum, preferred and maximum sizes are all DEFAULT_ICON_WIDTH. The button therefore
        // stays a 24 by 24 square whatever the toolbar layout does.
        button.setMaximumSize(new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_WIDTH));
        button.setMinimumSize(new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_WIDTH));
        button.setPreferredSize(new Dimension(DEFAULT_ICON_WIDTH, DEFAULT_ICON_WIDTH));
        return button;
    }

    /**
     * 创建工具栏按钮
     * 
     * @param action
     * @return
     */
    private static AbstractButton createButton(ConfigAction action) {
        // A null action gives a null button, which is returned to the toolbar loop unchanged.
        if (action == null) {
            return null;
        }
        String name = MiscUtils.removeMnemonic(action.getName());
        ImageIcon icon = action.getIcon();
        // Here the action is passed to the factory itself, unlike the toggle button, which
        // receives it only as a listener.
        JButton button = JButtonFactory.createToolButton(icon, name, action);
        button.setRequestFocusEnabled(false);
        button.setFocusable(false);
        return button;
    }
}
