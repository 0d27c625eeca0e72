/*
 * Shows a tree of beans on the left and, on the right, the component the selected node builds,
 * swapped in on every selection change. initComponents creates the data provider if none was set,
 * then an empty tree and the split pane. queryData fills the beans through the provider, and
 * endDataLoad replaces the tree model with createTreeModel's, links every node to this window,
 * expands all rows and selects the first. rebuildTree runs endDataLoad again on the provider's
 * task map and then reselects the old node by id. The report callback is built lazily, and its
 * pull is cancelled when the window closes.
 */
package com.welmerex.task.base.treetc;

import com.welmerex.platform.LayerMenus;
import com.welmerex.component.topcomponent.DefaultTcTopComponent;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.IDataProvider;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;

/**
 * A window with a tree of beans (tasks and their parts) on the left and, on the right, the
 * component of the selected node. Nodes open the popup menu their layer folder names. The beans
 * come from the data provider when the window opens; the report callback keeps them current.
 */
public abstract class DefaultTreeTcTopComponent<T extends DefaultBean<K>, K> extends DefaultTcTopComponent<T, K> {

    /**
     * May be set with setDataProvider before initComponents; queryData and rebuildTree call it, so
     * it must be set or created by then.
     */
    protected IDataProvider<T, K> dataProvider;
    /**
     * Null until getReportCallBack is first called; componentClosed cancels only one that exists.
     */
    private TreeReportCallBack<T, K> reportCallBack;
    /**
     * Null until initComponents runs; endDataLoad, findNode and the selection methods all read it.
     */
    private JTree tree;
    private JSplitPane treeSplitPane;

    /** Lays out the command bar, the tree and the right side in the main panel. */
    @Override
    public void initComponents() {
        super.initComponents();
        // A provider set earlier is kept; only a missing one is created.
        if (dataProvider == null) {
            dataProvider = createDataProvider();
        }
        // Starts with a null root, so findNode returns null and no rows show until the first
        // endDataLoad.
        tree = new JTree(new DefaultTreeModel(null));
        tree.setCellRenderer(getTreeRenderer());
        // Fires for the selections made in code too (endDataLoad, rebuildTree, showPopup), so each
        // of them also swaps the right component.
        tree.addTreeSelectionListener(e -> showSelectedNode());
        // Both press and release are passed on because Swing's isPopupTrigger is true on press on
        // some platforms and on release on others.
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        JComponent cmdBar = createCmdBar();
        if (cmdBar != null) {
            mainPanel.add(cmdBar, BorderLayout.NORTH);
        }
        // An empty JPanel stands in on the right until a node is selected; the tree starts 240
        // pixels wide.
        treeSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JPanel());
        treeSplitPane.setDividerLocation(240);
        mainPanel.add(treeSplitPane, BorderLayout.CENTER);
    }

    @Override
    public void setTitleAndTooltip() {
        setName(getTabTitle());
        setToolTipText(getTabTooltip());
    }

    public IDataProvider<T, K> getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(IDataProvider<T, K> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public JTree getTree() {
        return tree;
    }

    /** The report callback of this window, built on first use. */
    public TreeReportCallBack<T, K> getReportCallBack() {
        if (reportCallBack == null) {
            reportCallBack = createReportCallBack();
        }
        return reportCallBack;
    }

    /**
     * Raw type: initComponents assigns the result to the typed field unchecked.
     */
    protected abstract IDataProvider createDataProvider();

    protected abstract DefaultTreeTcModel<T, K> createTreeModel(List<T> datas);

    public abstract TreeReportCallBack<T, K> createReportCallBack();

    protected String getTabTooltip() {
        return getTabTitle();
    }

    /** The layer folder of the command bar's drop-down menu, if any. */
    public String getCmdBarMenuPath() {
        return null;
    }

    /** The layer folder whose actions make up the default command bar. */
    public String getToolbarPath() {
        return null;
    }

    public String getHelp() {
        return getTabTitle();
    }

    /** Identifies the window among the open ones. */
    @Override
    public String getTcId() {
        return preferredID();
    }

    @Override
    protected String preferredID() {
        return getClass().getName();
    }

    @Override
    public int getPersistenceType() {
        // The window is never saved, so it is not reopened in a later session.
        return PERSISTENCE_NEVER;
    }

    /** A tool bar with the actions of {@link #getToolbarPath()}, or none. */
    protected JComponent createCmdBar() {
        // Without a toolbar folder no bar is built, and initComponents leaves the north side
        // empty.
        if (getToolbarPath() == null) {
            return null;
        }
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (Action action : Utilities.actionsForPath(getToolbarPath())) {
            JButton button = bar.add(action);
            // The action's NAME becomes the button's tooltip; the cast expects a String there.
            button.setToolTipText((String) action.getValue(Action.NAME));
        }
        return bar;
    }

    /** Shows each node with its own icon. */
    protected DefaultTreeCellRenderer getTreeRenderer() {
        return new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
                // Nodes that give no icon, and values that are not DefaultTcNode, keep the default
                // renderer's icon.
                if (value instanceof DefaultTcNode && ((DefaultTcNode) value).getIcon() != null) {
                    setIcon(((DefaultTcNode) value).getIcon());
                }
                return this;
            }
        };
    }

    /** Reads the beans through the data provider. */
    @Override
    protected ErrorCode queryData(List<T> datas) {
        // LinkedHashMap keeps the provider's order; a repeated id keeps one bean, in the first
        // id's place.
        Map<K, T> map = new LinkedHashMap<>();
        ErrorCode errorCode = dataProvider.loadData(map);
        // The loaded beans are added even when the error code reports a failure.
        datas.addAll(map.values());
        return errorCode;
    }

    /** Builds the tree from the loaded beans, or reports the failure. */
    @Override
    public void endDataLoad(ErrorCode errorCode, List<T> datas) {
        super.endDataLoad(errorCode, datas);
        // A null code counts as success, which rebuildTree relies on. Type 0 and code 0 is
        // success; type 0 and code 5 with no message shows "0/5".
        if (errorCode != null && (errorCode.getType() != 0 || errorCode.getCode() != 0)) {
            String text = errorCode.getMsg() != null ? errorCode.getMsg()
                    : errorCode.getType() + "/" + errorCode.getCode();
            DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(text, NotifyDescriptor.ERROR_MESSAGE));
            // On failure the old tree model stays as it was.
            return;
        }
        // The new model drops the old nodes together with the right components they had cached.
        tree.setModel(createTreeModel(datas));
        linkNodes((DefaultTcNode) tree.getModel().getRoot());
        // getRowCount is read on every pass and grows as rows expand, so nodes shown by an earlier
        // expansion are expanded too. Root with two children of three each: 3 rows, then 6, then
        // 9.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        if (tree.getSelectionPath() == null && tree.getRowCount() > 0) {
            tree.setSelectionRow(0);
        }
    }

    /** Builds the tree again from the beans the data provider holds, keeping the selection. */
    public void rebuildTree() {
        // Only the id is kept, since endDataLoad replaces every node.
        Object selected = getSelectedNode() == null ? null : getSelectedNode().getId();
        endDataLoad(null, new ArrayList<>(dataProvider.getTaskMap().values()));
        // If the id is gone, the first row chosen by endDataLoad stays selected.
        DefaultTcNode node = selected == null ? null : findNode(selected);
        if (node != null) {
            tree.setSelectionPath(new TreePath(node.getPath()));
        }
    }

    /** Repaints the tree and the right component. */
    public void repaintTree() {
        tree.repaint();
        if (treeSplitPane.getRightComponent() != null) {
            treeSplitPane.getRightComponent().repaint();
        }
    }

    public DefaultTcNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        return path != null && path.getLastPathComponent() instanceof DefaultTcNode
                ? (DefaultTcNode) path.getLastPathComponent() : null;
    }

    /** The node with the id, or null. */
    public DefaultTcNode findNode(Object id) {
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultTcNode)) {
            return null;
        }
        // Breadth-first, so with repeated ids the node nearest the root wins. The id must not be
        // null, since equals is called on it.
        Enumeration<?> nodes = ((DefaultTcNode) root).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof DefaultTcNode && id.equals(((DefaultTcNode) node).getId())) {
                return (DefaultTcNode) node;
            }
        }
        return null;
    }

    /**
     * Walks the whole subtree and casts every child, so all nodes must be DefaultTcNode. A node
     * already linked to a window keeps it.
     */
    private void linkNodes(DefaultTcNode node) {
        if (node == null) {
            return;
        }
        if (node.getTopComponent() == null) {
            node.setTopComponent(this);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            linkNodes((DefaultTcNode) node.getChildAt(i));
        }
    }

    private void showSelectedNode() {
        DefaultTcNode node = getSelectedNode();
        JComponent right = node == null ? null : node.getRightComponent();
        // The divider position is saved and put back after the swap, so the tree keeps its width.
        int divider = treeSplitPane.getDividerLocation();
        treeSplitPane.setRightComponent(right == null ? new JPanel() : right);
        treeSplitPane.setDividerLocation(divider);
    }

    private void showPopup(MouseEvent e) {
        // Called on both press and release; only the platform's popup trigger goes on.
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof DefaultTcNode)) {
            return;
        }
        // The clicked node is selected first, so the right side and the menu refer to the same
        // node.
        tree.setSelectionPath(path);
        DefaultTcNode node = (DefaultTcNode) path.getLastPathComponent();
        if (node.getPopupMenuPath() == null) {
            return;
        }
        List<? extends Action> actions = Utilities.actionsForPath(node.getPopupMenuPath());
        // The actions find the node and this window in the lookup. A menu with no items is not
        // shown.
        JPopupMenu menu = LayerMenus.popup(actions, Lookups.fixed(node, this));
        if (menu.getComponentCount() > 0) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // Cancelling the pull stops reports from reaching a closed window.
        if (reportCallBack != null && reportCallBack.getPullCallable() != null) {
            reportCallBack.getPullCallable().cancel();
        }
    }
}
