package com.welmerex.component.treetopcomponent;

import com.welmerex.platform.LayerMenus;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * A window with a tree of objects on the left and, on the right, what the selected node shows
 * ({@link AbstractTreeNode#getContentPanel()}). Its data provider reads all data in the background
 * when the window opens or is refreshed; then the tree is built. Object nodes
 * ({@link AbstractTabNode}) are shown in the detail pane of their class
 * ({@link #getTabNode2TabPaneMap()}).
 */
public abstract class AbstractTreeTopComponent extends TopComponent {

    /** The display mode given to the detail panes that take one. */
    private static final int DISPLAY_MODE = 1;

    protected JTree tree;
    protected TreeModel treeModel;
    /** The texts of the window's own package. */
    protected ResourceBundle bundle = ResourceManager.getBundle(getClass());
    /** The icon of the toolbar's "new" button. */
    protected String iconPath = "resource/image/component/new.png";
    private Object[] args;
    private AbstractDataProvider dataProvider;
    private final Map<Class, AbstractDetailComponent> tabs = new HashMap<Class, AbstractDetailComponent>();
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private boolean savable;

    public AbstractTreeTopComponent() {
        this(new Object[0]);
    }

    public AbstractTreeTopComponent(Object... args) {
        setArgs(args);
        setLayout(new BorderLayout());
        tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
        tree.setCellRenderer(new DefaultTreeCellRenderer() {

            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf,
                    int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof AbstractTreeNode && ((AbstractTreeNode) value).getIcon() != null) {
                    setIcon(((AbstractTreeNode) value).getIcon());
                }
                return this;
            }
        });
        tree.addTreeSelectionListener(e -> showSelectedNode());
        tree.addMouseListener(getMouseListener(tree));
        JPanel main = new JPanel(new BorderLayout());
        Component cmdBar = createCmdBar();
        if (cmdBar != null) {
            main.add(cmdBar, BorderLayout.NORTH);
        }
        JPanel treePanel = createTreePanel();
        if (isUseSplitPane()) {
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, contentPanel);
            split.setDividerLocation(getDividerLocation());
            main.add(split, BorderLayout.CENTER);
        } else {
            main.add(treePanel, BorderLayout.WEST);
            main.add(contentPanel, BorderLayout.CENTER);
        }
        add(main, BorderLayout.CENTER);
    }

    /** Takes the window's arguments (its object...), given to the constructor. */
    protected void setArgs(Object... objs) {
        this.args = objs;
    }

    protected Object[] getArgs() {
        return args;
    }

    public abstract AbstractDataProvider createDataProvider();

    /** The tree's model with its fixed nodes; built after each load. */
    public abstract TreeModel initalTreeModel();

    /** Adds the loaded objects' nodes to the tree. */
    public abstract void buildTreeModel();

    /** The layer folder of the toolbar's actions. */
    public abstract String getCmdBarMenuPath();

    /** The detail pane class of each tab node class. */
    public abstract Map<Class, Class> getTabNode2TabPaneMap();

    public abstract String getTitle();

    public abstract String getToolTip();

    public AbstractDataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = createDataProvider();
        }
        return dataProvider;
    }

    public JTree getTree() {
        return tree;
    }

    /** The toolbar: the actions of {@link #getCmdBarMenuPath()}, acting on this window. */
    protected Component createCmdBar() {
        String path = getCmdBarMenuPath();
        if (path == null) {
            return null;
        }
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (Action action : actions(path, this)) {
            if (action == null) {
                toolBar.addSeparator();
            } else {
                toolBar.add(action);
            }
        }
        return toolBar;
    }

    private static List<Action> actions(String path, Object context) {
        List<Action> list = new ArrayList<Action>();
        for (Action a : Utilities.actionsForPath(path)) {
            a = a instanceof org.openide.util.ContextAwareAction
                    ? ((org.openide.util.ContextAwareAction) a).createContextAwareInstance(Lookups.fixed(context)) : a;
            if (a == null || a.getValue(LayerMenus.SHOULD_HIDDEN) == null) {
                list.add(a);
            }
        }
        return list;
    }

    protected JPanel createTreePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        return panel;
    }

    /** Shows, on a popup click, the menu of the node's layer folder, acting on the node. */
    public MouseListener getMouseListener(final JTree userTree) {
        return new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                TreePath path = e.isPopupTrigger() ? userTree.getPathForLocation(e.getX(), e.getY()) : null;
                if (path == null || !(path.getLastPathComponent() instanceof AbstractTreeNode)) {
                    return;
                }
                userTree.setSelectionPath(path);
                AbstractTreeNode node = (AbstractTreeNode) path.getLastPathComponent();
                if (node.getPopupMenuPath() != null) {
                    JPopupMenu menu = Utilities.actionsToPopup(actions(node.getPopupMenuPath(), node).toArray(new Action[0]),
                            Lookups.fixed(node));
                    menu.show(userTree, e.getX(), e.getY());
                }
            }
        };
    }

    protected boolean isUseSplitPane() {
        return true;
    }

    protected int getDividerLocation() {
        return 200;
    }

    /** Whether the detail panes are made before the first load (otherwise after it). */
    protected boolean initTabsBeforeLoadData() {
        return false;
    }

    /** Whether a refresh selects again the node selected before it. */
    protected boolean isKeepSelectionAfterRefresh() {
        return true;
    }

    @Override
    protected void componentOpened() {
        setDisplayName(getTitle());
        setToolTipText(getToolTip());
        if (initTabsBeforeLoadData()) {
            initTabs();
        }
        refreshData();
    }

    @Override
    protected void componentClosed() {
        tabs.clear();
        contentPanel.removeAll();
    }

    /** Reads all data again and rebuilds the tree. */
    public void refreshData() {
        TaskExecutor.getInstance().postTask(createLoadDataTaskBean());
    }

    /** The task that reads the data ({@link AbstractDataProvider#loadAllData()}) and then rebuilds the tree. */
    protected TaskBean createLoadDataTaskBean() {
        return new TaskBean(getTitle(), getName(), () -> getDataProvider().loadAllData(), this::onLoadDataEnd, null);
    }

    /** Builds the tree from the loaded data. */
    public void onLoadDataEnd(ErrorCode errCode) {
        if (errCode != null && !ErrorCodeUtil.isSuccess(errCode)) {
            ErrorCodeUtil.showAlertMsg(errCode, this);
        }
        List<Object> selected = new ArrayList<Object>();
        TreePath old = tree.getSelectionPath();
        if (isKeepSelectionAfterRefresh() && old != null) {
            for (Object n : old.getPath()) {
                selected.add(((DefaultMutableTreeNode) n).getUserObject());
            }
        }
        treeModel = initalTreeModel();
        tree.setModel(treeModel);
        if (tabs.isEmpty()) {
            initTabs();
        }
        buildTreeModel();
        if (treeModel instanceof DefaultTreeModel) {
            ((DefaultTreeModel) treeModel).reload();
        }
        tree.setSelectionPath(find(selected));
        setSavable(false);
    }

    /** The path whose nodes carry these user objects, as far as it exists; the root path otherwise. */
    private TreePath find(List<Object> userObjects) {
        TreeNode node = (TreeNode) treeModel.getRoot();
        TreePath path = new TreePath(node);
        for (int i = 1; i < userObjects.size(); i++) {
            TreeNode next = null;
            for (int c = 0; c < node.getChildCount() && next == null; c++) {
                Object uo = ((DefaultMutableTreeNode) node.getChildAt(c)).getUserObject();
                if (uo != null && uo.equals(userObjects.get(i))) {
                    next = node.getChildAt(c);
                }
            }
            if (next == null) {
                break;
            }
            node = next;
            path = path.pathByAddingChild(node);
        }
        return path;
    }

    /** Makes the detail pane of each tab node class. */
    private void initTabs() {
        tabs.clear();
        for (Map.Entry<Class, Class> e : getTabNode2TabPaneMap().entrySet()) {
            AbstractDetailComponent pane = createPane(e.getValue());
            if (pane != null) {
                pane.setTc(this);
                tabs.put(e.getKey(), pane);
            }
        }
    }

    private AbstractDetailComponent createPane(Class<?> paneClass) {
        if (paneClass == null) {
            return null;
        }
        try {
            for (Constructor<?> c : paneClass.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0] == int.class && AbstractDataProvider.class.isAssignableFrom(p[1])) {
                    return (AbstractDetailComponent) c.newInstance(DISPLAY_MODE, getDataProvider());
                }
            }
            for (Constructor<?> c : paneClass.getConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == int.class) {
                    return (AbstractDetailComponent) c.newInstance(DISPLAY_MODE);
                }
            }
            return (AbstractDetailComponent) paneClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(paneClass.getName(), ex);
        }
    }

    /** The detail pane of the tab node class. */
    public AbstractDetailComponent getNodeTabByClass(Class nodeClass) {
        if (tabs.isEmpty()) {
            initTabs();
        }
        return tabs.get(nodeClass);
    }

    private void showSelectedNode() {
        contentPanel.removeAll();
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof AbstractTreeNode) {
            JComponent content = ((AbstractTreeNode) path.getLastPathComponent()).getContentPanel();
            if (content != null) {
                contentPanel.add(content, BorderLayout.CENTER);
            }
        }
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /** Marks whether the window holds changes not yet saved. */
    public void setSavable(boolean isSavable) {
        this.savable = isSavable;
    }

    /** Whether every change is saved. */
    public boolean isSaved() {
        return !savable;
    }
}
