package com.welmerex.component.dualtree;

import java.util.Enumeration;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers for the two trees of an object-choosing dialog.
 */
public class DualTreeUtils {

    /** A tree with an empty root. */
    public static JTree createEmptyTree() {
        JTree tree = new JTree(new DefaultTreeModel(new DefaultDualTreeNode()));
        initialTree(tree);
        return tree;
    }

    /** Gives the tree the dual-tree look: no root, handles, node icons, first level open. */
    public static void initialTree(JTree tree) {
        tree.setCellRenderer(new DualTreeRendder());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        expandFirstLevel(tree);
    }

    /** Opens the root's children. */
    public static void expandFirstLevel(JTree tree) {
        Object root = tree.getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode) {
            TreePath rootPath = new TreePath(root);
            tree.expandPath(rootPath);
            for (int i = 0; i < ((TreeNode) root).getChildCount(); i++) {
                tree.expandPath(rootPath.pathByAddingChild(((TreeNode) root).getChildAt(i)));
            }
        }
    }

    /** Whether the root has no children. */
    public static boolean isEmptyTree(JTree tree) {
        Object root = tree.getModel().getRoot();
        return root == null || ((TreeNode) root).getChildCount() == 0;
    }

    /** The ids of the node's children. */
    public static int[] getChildrenIds(TreeNode node) {
        int[] ids = new int[node.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = (int) ((DefaultDualTreeNode) node.getChildAt(i)).getId();
        }
        return ids;
    }

    /** A model over a deep copy of the model's nodes. */
    public static DefaultTreeModel coloneTreeModel(TreeModel model) {
        return new DefaultTreeModel(copy((DefaultMutableTreeNode) model.getRoot()));
    }

    static DefaultMutableTreeNode copy(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode copy = (DefaultMutableTreeNode) node.clone();
        for (Enumeration<TreeNode> e = node.children(); e.hasMoreElements();) {
            copy.add(copy((DefaultMutableTreeNode) e.nextElement()));
        }
        return copy;
    }
}
