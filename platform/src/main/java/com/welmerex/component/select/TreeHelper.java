/*
 * Turns configuration trees from the object tree manager into check box trees of typed nodes, and
 * checks nodes by key. Both builders make a root, let fill walk the configuration children
 * recursively, turning each bean into a node through node, and wrap the result with tree. Before
 * descending, fill has the manager load each child: an NE through findNeTree by its net id, any
 * other non-leaf through find. setStatus matches the keys it is given against keyOf of every node,
 * so a key has to be made the way keyOf makes it, or nothing is checked.
 */
package com.welmerex.component.select;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.DualTreeRendder;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.LogicDomainNode;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.dualtree.cmtree.ShelfNode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import java.util.Arrays;
import java.util.Enumeration;
import javax.swing.tree.TreeNode;

/**
 * Builds the check box trees where objects of the network are chosen: logic fields, NEs and
 * their shelves, boards, ports and ONUs. A node that the filter refuses is left out with all
 * below it. A node is known by its key: a port's {@link SelectObjectUtil#convertToLong key},
 * else its object id.
 */
public class TreeHelper {

    /** The network root's object id. */
    private static final long NETWORK_ROOT_ID = 3L;
    /**
     * Depth passed to TreeUtil.expandToLevel when expand is set.
     */
    private static final int NE_LEVEL = 3;

    /**
     * The whole network as the filter keeps it, with the nodes of the given keys checked;
     * {@code expand} opens it down to the NEs.
     */
    public static CheckBoxTree getSelectableTree(long[] selectedIds, INodeFilter filter, boolean expand) {
        // The root is looked up by id and then handed to find again, and the result is what fill
        // walks; if either step gives null, the tree is only a childless node named "Root".
        IObjectTreeManager manager = CoreUtils.getIObjectTreeManager();
        ConfigTreeNode top = manager.find(NETWORK_ROOT_ID);
        ConfigTreeNode loaded = top == null ? null : manager.find(top);
        DefaultDualTreeNode root = loaded == null ? new DefaultDualTreeNode("Root") : node(loaded.getConfigBean());
        if (loaded != null) {
            fill(root, loaded, filter, manager);
        }
        CheckBoxTree tree = tree(root);
        // Checking runs after filling because only nodes present in the tree can match; a key
        // whose node the filter dropped is ignored.
        setStatus(tree, selectedIds, true);
        if (expand) {
            TreeUtil.expandToLevel(tree, true, NE_LEVEL);
        }
        return tree;
    }

    public static CheckBoxTree getNeTreeByIds(int[] neIds) {
        return getNeTreeByIds(neIds, null);
    }

    /** The NEs with all their objects, as the filter (if any) keeps them. */
    public static CheckBoxTree getNeTreeByIds(int[] neIds, INodeFilter filter) {
        IObjectTreeManager manager = CoreUtils.getIObjectTreeManager();
        DefaultDualTreeNode root = new DefaultDualTreeNode("Root");
        // A null array throws here; an id with no NE tree is skipped, and a repeated id adds a
        // second, separate copy of that NE.
        for (int neId : neIds) {
            ConfigTreeNode ne = manager.findNeTree(neId);
            if (ne != null) {
                DefaultDualTreeNode node = node(ne.getConfigBean());
                // Unlike getSelectableTree, the top node is filtered here too, so a refused NE is
                // never filled.
                if (filter == null || filter.filterNode(node)) {
                    fill(node, ne, filter, manager);
                    root.add(node);
                }
            }
        }
        CheckBoxTree tree = tree(root);
        tree.setRootVisible(false);
        TreeUtil.expandToLevel(tree, true, 2);
        return tree;
    }

    /** Checks (or clears) the nodes of the given keys. */
    public static void setStatus(CheckBoxTree tree, long[] ids, boolean checked) {
        // Null or empty keys leave the tree as it is.
        if (ids == null || ids.length == 0) {
            return;
        }
        // The copy keeps the caller's array in its order; sorting is needed for binarySearch, e.g.
        // keys {42, 7} become {7, 42}, and a node with key 42 is found at index 1.
        long[] sorted = ids.clone();
        Arrays.sort(sorted);
        Object root = tree.getModel().getRoot();
        if (!(root instanceof DefaultDualTreeNode)) {
            return;
        }
        // Every node is visited, including the root; nodes whose keys are not listed keep their
        // state, so checking adds to earlier checks and clears nothing else.
        for (Enumeration<TreeNode> e = ((DefaultDualTreeNode) root).depthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof DefaultDualTreeNode && Arrays.binarySearch(sorted, keyOf((DefaultDualTreeNode) n)) >= 0) {
                tree.setStatus((DefaultDualTreeNode) n, checked);
            }
        }
    }

    /** The key of a node: its port key for a port under an NE, shelf and board, else its id. */
    static long keyOf(DefaultDualTreeNode node) {
        // Only a port under a board, under a shelf, under an NE gets the combined key; a port in
        // any other position is known by its id.
        if (node instanceof PortNode && node.getParent() instanceof BoardNode
                && node.getParent().getParent() instanceof ShelfNode
                && node.getParent().getParent().getParent() instanceof NENode) {
            BoardNode board = (BoardNode) node.getParent();
            ShelfNode shelf = (ShelfNode) board.getParent();
            NENode ne = (NENode) shelf.getParent();
            return SelectObjectUtil.convertToLong(ne.getId(), shelf.getNo(), board.getNo(), node.getNo());
        }
        return node.getId();
    }

    /**
     * Builds the children of parent from config, depth first, adding each child node only after
     * its own subtree is built.
     */
    private static void fill(DefaultDualTreeNode parent, ConfigTreeNode config, INodeFilter filter,
            IObjectTreeManager manager) {
        for (ConfigBean child : config.children()) {
            DefaultDualTreeNode node = node(child);
            // The filter runs before the manager is asked to load anything, so a refused subtree
            // costs no lookup.
            if (filter != null && !filter.filterNode(node)) {
                continue;
            }
            // A leaf bean is walked as it is; a non-leaf that is not an NE is cast to
            // ConfigTreeNode, which throws if the bean is not one.
            ConfigTreeNode loaded = child.getType() == NodeType.NET ? manager.findNeTree(child.getNetId())
                    : child.isLeaf() ? child : manager.find((ConfigTreeNode) child);
            // When loading gives null, the node is still added, without children.
            if (loaded != null) {
                fill(node, loaded, filter, manager);
            }
            parent.add(node);
        }
    }

    private static DefaultDualTreeNode node(ConfigBean bean) {
        DefaultDualTreeNode node;
        NodeType type = bean.getType();
        if (type == NodeType.NET) {
            node = new NENode(bean.getId(), bean.toString());
        } else if (type == NodeType.SHELF) {
            node = new ShelfNode(bean.getId(), bean.toString());
        } else if (type == NodeType.BOARD) {
            node = new BoardNode(bean.getId(), bean.toString());
        } else if (type == NodeType.PORT) {
            node = new PortNode(bean.getId(), bean.toString());
        } else if (type == NodeType.ONT) {
            node = new OntNode(bean.getId(), bean.toString());
        } else if (type == NodeType.ONT_PORT) {
            OntPortNode port = new OntPortNode(bean.getId(), bean.toString());
            // Only ONT ports get the bean's number as the separate index number as well.
            port.setIndeNo(bean.getNo());
            node = port;
        } else if (type == NodeType.LOGICFIELD) {
            node = new LogicDomainNode(bean.getId(), bean.toString());
        } else {
            // Types without their own node class get a plain node tagged with the bean's type.
            node = new DefaultDualTreeNode(bean.getId(), bean.toString());
            node.setNodeType(type);
        }
        node.setType(bean.getTypeDetail());
        // Every node gets the bean's number; keyOf reads the shelf, board and port numbers from
        // here.
        node.setNo(bean.getNo());
        return node;
    }

    private static CheckBoxTree tree(DefaultDualTreeNode root) {
        CheckBoxTree tree = new CheckBoxTree(root);
        tree.setCellRenderer(new DualTreeRendder());
        // Root handles let top-level nodes be expanded even where the root is hidden.
        tree.setShowsRootHandles(true);
        return tree;
    }
}
