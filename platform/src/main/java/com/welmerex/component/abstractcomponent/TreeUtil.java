package com.welmerex.component.abstractcomponent;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import java.util.Enumeration;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers for the trees of the screens.
 */
public class TreeUtil {

    /** The path of a node, built from the node up to the root. */
    public static TreePath getPathFromNode(JTree tree, DefaultMutableTreeNode node) {
        return new TreePath(node.getPath());
    }

    /** Expands the path and every path below it. */
    public static void expandAllNode(JTree tree, TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            expandAllNode(tree, path.pathByAddingChild(node.getChildAt(i)));
        }
        tree.expandPath(path);
    }

    /** Collapses the path and every path below it. */
    public static void collapseAllNode(JTree tree, TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            collapseAllNode(tree, path.pathByAddingChild(node.getChildAt(i)));
        }
        tree.collapsePath(path);
    }

    /** The object-tree node with this id, or null. */
    public static DefaultDualTreeNode getNode(JTree tree, int id) {
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) n).getId() == id) {
                return (DefaultDualTreeNode) n;
            }
        }
        return null;
    }

    /** Expands the node's path in the tree. */
    public static void expandNode(JTree tree, DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        tree.expandPath(node.isLeaf() ? path.getParentPath() : path);
    }

    /** Selects the node and scrolls it into view. */
    public static void scrollToNode(JTree tree, DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /** The last component of the selected path, or null. */
    public static DefaultMutableTreeNode getSelectedNode(JTree tree) {
        Object node = tree.getLastSelectedPathComponent();
        return node instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) node : null;
    }

    /** The number of leaves below the node (1 for a leaf). */
    public static int getLeafNums(DefaultMutableTreeNode node) {
        int count = 0;
        for (Enumeration<TreeNode> e = node.depthFirstEnumeration(); e.hasMoreElements();) {
            if (e.nextElement().isLeaf()) {
                count++;
            }
        }
        return count;
    }
}
