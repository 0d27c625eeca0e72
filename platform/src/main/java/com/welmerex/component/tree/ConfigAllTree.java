package com.welmerex.component.tree;

import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.ITreeManagerListener;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;
import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A check tree of the network objects (logic domains, NEs, shelves, boards, ports, ONUs) read from
 * an object tree manager: the whole network (under the manager's root, object id 3) or one NE. The
 * {@link FilterBean} says what is shown and chosen; children are read on expand unless the filter
 * wants them read at once.
 */
public class ConfigAllTree extends JPanel implements ITreeManagerListener {

    /** The object id of the network's root node in the object tree manager. */
    public static final long NETWORK_ROOT_ID = 3L;

    private final NeTreeManager neTreeManager;
    private final int neId;
    private final TreeCellRenderer renderer;
    private final FilterBean filter;
    private final Map<Long, TristateMutableTreeNode> expandNeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
    private final TreeContext treeContext = new TreeContext();
    private CheckBoxTree tree;
    private JScrollPane scrollPane;
    private TristateMutableTreeNode root;
    private NodeTreeModel model;
    private TreeWillExpandListener listener;
    private final boolean digIn = true;

    public ConfigAllTree(IObjectTreeManager manager, TreeCellRenderer renderer, FilterBean filter) {
        this(manager, -1, renderer, filter, true);
    }

    /** A tree of the config tree's nodes of the given types; with {@code showCheckBox} each node has a check box. */
    public ConfigAllTree(IConfigTreeManager manager, NodeType[] showTypes, boolean showCheckBox, TreeCellRenderer renderer) {
        this(new ConfigTreeManagerAdapter(manager), -1, renderer, showFilter(showTypes, showCheckBox), true);
    }

    public ConfigAllTree(IObjectTreeManager manager, int neId, TreeCellRenderer renderer, FilterBean filter) {
        this(manager, neId, renderer, filter, true);
    }

    /** @param init whether the tree is built now; otherwise {@link #init()} builds it */
    public ConfigAllTree(IObjectTreeManager manager, int neId, TreeCellRenderer renderer, FilterBean filter, boolean init) {
        super(new BorderLayout());
        this.neTreeManager = manager instanceof NeTreeManager ? (NeTreeManager) manager : new NeTreeManager(manager);
        this.neId = neId;
        this.renderer = renderer;
        this.filter = filter;
        if (filter != null && filter.getNodeFilter() != null) {
            filter.getNodeFilter().setNeTreeManager(neTreeManager);
        }
        if (init) {
            init();
        }
    }

    private static FilterBean showFilter(NodeType[] showTypes, boolean showCheckBox) {
        FilterBean filter = new FilterBean(null, null, null, null, null, true, Arrays.asList(showTypes), null);
        filter.setShowCheckBox(showCheckBox);
        return filter;
    }

    /** Builds the tree. */
    public void init() {
        if (tree != null) {
            return;
        }
        root = new TristateMutableTreeNode(rootBean());
        model = new NodeTreeModel(root);
        tree = (CheckBoxTree) createTree();
        tree.setModel(model);
        tree.setCellRenderer(renderer);
        tree.setRootVisible(filter == null || filter.isShowRoot());
        load();
        scrollPane = new JScrollPane(tree);
        add(scrollPane, BorderLayout.CENTER);
        initTreeListener();
    }

    private ConfigBean rootBean() {
        ConfigTreeNode node = neId >= 0 ? neTreeManager.findNeTree(neId) : neTreeManager.find(NETWORK_ROOT_ID);
        if (node != null) {
            return node.getConfigBean();
        }
        return new ConfigBean(Math.max(neId, 0), Math.max(neId, 0), 0,
                new ConfigBeanObject(neId >= 0 ? NodeType.NET : NodeType.NM, null));
    }

    private void load() {
        root.removeAllChildren();
        ConfigTreeUtil.readChildNodeFromObjectTreeManagerDelay(-1, root, neTreeManager, model, true, filter, tree);
        if (filter != null && filter.getSelectIds() != null) {
            check(filter.getSelectIds());
        }
        if (filter != null && filter.getExpandIds() != null) {
            expandTree(filter.getExpandIds());
        }
    }

    /** The tree of the root's nodes; a subclass may give its own check-box tree. */
    public JTree createTree() {
        return new CheckBoxTree(root, isDigIn(), false);
    }

    /** Whether checking a node checks everything below it. */
    public boolean isDigIn() {
        return digIn;
    }

    /** Reads the children of a node the first time it is expanded. */
    protected void initTreeListener() {
        setListener(new TreeWillExpandListener() {

            public void treeWillExpand(TreeExpansionEvent event) {
                Object last = event.getPath().getLastPathComponent();
                if (last instanceof TristateMutableTreeNode) {
                    TristateMutableTreeNode node = (TristateMutableTreeNode) last;
                    if (!node.isLoaded() && !node.isNoNeedExpand()) {
                        ConfigTreeUtil.readChildNodeFromObjectTreeManagerDelay(-1, node, neTreeManager, model, true, filter, tree);
                    }
                }
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
                treeContext.getTreeManager().setTreeEnable();
            }
        });
        addTreeExpandListener();
    }

    /** Sets the expand listener that {@link #addTreeExpandListener()} installs. */
    protected void setListener(TreeWillExpandListener listener) {
        this.listener = listener;
    }

    public void addTreeExpandListener() {
        if (listener != null) {
            tree.removeTreeWillExpandListener(listener);
            tree.addTreeWillExpandListener(listener);
        }
    }

    public void removeTreeExpandListener() {
        if (listener != null) {
            tree.removeTreeWillExpandListener(listener);
        }
    }

    /** Reads the tree again, keeping what is chosen. */
    public void update() {
        java.util.Set<Long> chosen = new java.util.HashSet<Long>();
        for (Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) n).getStatus() == com.welmerex.component.tree.checkboxtree.NodeStatus.ALL) {
                chosen.add(((TristateMutableTreeNode) n).getId());
            }
        }
        expandNeMap.clear();
        load();
        tree.setAllNodeSelected(false);
        check(chosen);
        setTreeEnable();
    }

    /** Chooses the loaded nodes with these ids that have a check box to choose them by. */
    protected void check(java.util.Collection<Long> ids) {
        for (Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && ids.contains(((TristateMutableTreeNode) n).getId())
                    && ((TristateMutableTreeNode) n).isHasCheckBox()) {
                tree.setStateToNode((TristateTreeNode) n, true);
            }
        }
    }

    /** Expands the loaded nodes with these ids. */
    public void expandTree(java.util.Collection<Long> ids) {
        for (Enumeration<TreeNode> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && ids.contains(((TristateMutableTreeNode) n).getId())) {
                tree.expandPath(new TreePath(((TristateMutableTreeNode) n).getPath()));
            }
        }
    }

    public void updateTreeUI() {
        model.reload();
        tree.updateUI();
    }

    /** Collapses every node below the root. */
    public void collapseAllNode() {
        for (int row = tree.getRowCount() - 1; row > 0; row--) {
            tree.collapseRow(row);
        }
    }

    /** Expands every loaded node. */
    public void expandAllNode() {
        for (int row = 0; row < tree.getRowCount(); row++) {
            TreePath path = tree.getPathForRow(row);
            Object last = path.getLastPathComponent();
            if (!(last instanceof TristateMutableTreeNode) || ((TristateMutableTreeNode) last).isLoaded()) {
                tree.expandRow(row);
            }
        }
    }

    public void setTreeDisable() {
        tree.setEnabled(false);
    }

    public void setTreeEnable() {
        tree.setEnabled(true);
    }

    /** Drops the NE trees read for this tree. */
    public void onFree() {
        neTreeManager.onFree();
        expandNeMap.clear();
    }

    public CheckBoxTree getTree() {
        return tree;
    }

    public CheckBoxTree getCheckBoxTree() {
        return tree;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JPanel getPanel() {
        return this;
    }

    public TristateMutableTreeNode getRoot() {
        return root;
    }

    public NodeTreeModel getModel() {
        return model;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public IObjectTreeManager getNeTreeManager() {
        return neTreeManager;
    }

    /** The nodes whose children were read again, by id. */
    public Map<Long, TristateMutableTreeNode> getExpandNeMap() {
        return expandNeMap;
    }

    public TreeContext getTreeContext() {
        return treeContext;
    }

    /** Reads a config tree manager's nodes as an object tree; the NE trees it reads are the client's. */
    private static final class ConfigTreeManagerAdapter implements IObjectTreeManager {

        private final IConfigTreeManager manager;

        ConfigTreeManagerAdapter(IConfigTreeManager manager) {
            this.manager = manager;
        }

        public ConfigTreeNode find(long id) {
            return manager.find(id);
        }

        public ConfigTreeNode find(ConfigTreeNode node) {
            return manager.find(node.getUniId());
        }

        public ConfigTreeNode findNeTree(int neId) {
            return manager.find(neId);
        }

        public void addNeTreeListeners(int neId, ICMMsgBeanListener listener) {
            CoreUtils.getIObjectTreeManager().addNeTreeListeners(neId, listener);
        }

        public void freeNeTree(int neId) {
            CoreUtils.getIObjectTreeManager().freeNeTree(neId);
        }

        public void onFree() {
            CoreUtils.getIObjectTreeManager().onFree();
        }

        public void freeMemory() {
            CoreUtils.getIObjectTreeManager().freeMemory();
        }
    }

    /** The model of the tree. */
    public static class NodeTreeModel extends DefaultTreeModel {

        public NodeTreeModel(TreeNode root) {
            super(root);
        }

        /** Removes every child of the node; with {@code notify}, tells the listeners. */
        public void removeAllChildren(TristateMutableTreeNode node, boolean notify) {
            node.removeAllChildren();
            node.setLoaded(false);
            if (notify) {
                nodeStructureChanged(node);
            }
        }
    }

    /** What the tree's helpers reach the tree through. */
    public class TreeContext {

        public ConfigAllTree getTreeManager() {
            return ConfigAllTree.this;
        }
    }
}
