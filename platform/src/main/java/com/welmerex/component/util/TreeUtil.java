package com.welmerex.component.util;

import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Paths, expansion and search in trees.
 */
public class TreeUtil {

    /** The path from the root to the node. */
    public static TreePath getPath(TreeNode node) {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            nodes.add(0, n);
        }
        return new TreePath(nodes.toArray());
    }

    public static TreePath getPathFromNode(JTree tree, TreeNode node) {
        return getPath(node);
    }

    /** Expands (or collapses) every node of the tree. */
    public static void expandAll(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root instanceof TreeNode) {
            expand(tree, new TreePath(root), expand, Integer.MAX_VALUE);
        }
    }

    /** Expands (or collapses) the nodes down to the given depth (the root is level 1). */
    public static void expandToLevel(JTree tree, boolean expand, int level) {
        Object root = tree.getModel().getRoot();
        if (root instanceof TreeNode) {
            expand(tree, new TreePath(root), expand, level);
        }
    }

    /** Expands the path and all below it. */
    public static void expandAllNode(JTree tree, TreePath path) {
        expand(tree, path, true, Integer.MAX_VALUE);
    }

    /** Collapses the path and all below it. */
    public static void collapseAllNode(JTree tree, TreePath path) {
        expand(tree, path, false, Integer.MAX_VALUE);
    }

    public static void expandNode(JTree tree, DefaultMutableTreeNode node) {
        expandNode(tree, node, false);
    }

    /** Expands the node, and with {@code all} everything below it too; no node (a root without children) is none. */
    public static void expandNode(JTree tree, DefaultMutableTreeNode node, boolean all) {
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        if (all) {
            expandAllNode(tree, path);
        } else {
            tree.expandPath(path);
        }
    }

    /** Selects the node and scrolls it into view. */
    public static void scrollToNode(JTree tree, TreeNode node) {
        TreePath path = getPath(node);
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /** The last node of the selected path, or null. */
    public static Object getSelectedNode(JTree tree) {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : path.getLastPathComponent();
    }

    public static int getLeafNums(DefaultMutableTreeNode node) {
        return node.getLeafCount();
    }

    /** Adds to {@code found} every checked node below the root (included) whose type is one of the types. */
    public static void getAllSelectedNode(TristateMutableTreeNode root, List<NodeType> types,
            List<TristateTreeNode> found) {
        for (Enumeration<TreeNode> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode node = e.nextElement();
            if (node instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) node).isChecked()
                    && types.contains(((TristateMutableTreeNode) node).getType())) {
                found.add((TristateMutableTreeNode) node);
            }
        }
    }

    /** The first node of the class, depth first from the root (included), or null. */
    public static TreeNode findNodeByClass(Class<?> clazz, TreeNode root) {
        if (clazz.isInstance(root)) {
            return root;
        }
        for (Enumeration<? extends TreeNode> e = root.children(); e.hasMoreElements();) {
            TreeNode found = findNodeByClass(clazz, e.nextElement());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void expand(JTree tree, TreePath path, boolean expand, int level) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (level > 1) {
            for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
                expand(tree, path.pathByAddingChild(e.nextElement()), expand, level - 1);
            }
        }
        if (expand) {
            tree.expandPath(path);
        } else if (path.getParentPath() != null || tree.isRootVisible()) {
            tree.collapsePath(path);
        }
    }
}
