package com.welmerex.component.abstractcomponent;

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
