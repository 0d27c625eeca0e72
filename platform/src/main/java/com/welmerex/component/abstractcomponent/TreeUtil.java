/*
 * Forwards the general tree helpers unchanged to the shared util TreeUtil of the same name, and
 * adds one method of its own that searches a tree breadth-first for a DefaultDualTreeNode by its
 * int id.
 */
package com.welmerex.component.abstractcomponent;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import java.util.Enumeration;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Helpers for the trees of the screens; the common ones are those of
 * {@link com.welmerex.component.util.TreeUtil}.
 */
public class TreeUtil {

    public static TreePath getPathFromNode(JTree tree, DefaultMutableTreeNode node) {
        return com.welmerex.component.util.TreeUtil.getPathFromNode(tree, node);
    }

    public static void expandAllNode(JTree tree, TreePath path) {
        com.welmerex.component.util.TreeUtil.expandAllNode(tree, path);
    }

    public static void collapseAllNode(JTree tree, TreePath path) {
        com.welmerex.component.util.TreeUtil.collapseAllNode(tree, path);
    }

    public static void expandNode(JTree tree, DefaultMutableTreeNode node) {
        com.welmerex.component.util.TreeUtil.expandNode(tree, node);
    }

    public static void scrollToNode(JTree tree, DefaultMutableTreeNode node) {
        com.welmerex.component.util.TreeUtil.scrollToNode(tree, node);
    }

    public static Object getSelectedNode(JTree tree) {
        return com.welmerex.component.util.TreeUtil.getSelectedNode(tree);
    }

    public static int getLeafNums(DefaultMutableTreeNode node) {
        return com.welmerex.component.util.TreeUtil.getLeafNums(node);
    }

    /** The object-tree node with this id, or null. */
    public static DefaultDualTreeNode getNode(JTree tree, int id) {
        // The walk starts at the model root and goes level by level, so when several nodes share
        // an id the shallowest one is returned, and among nodes at the same depth the first
        // sibling wins. The root must be a DefaultMutableTreeNode, or the cast throws a
        // ClassCastException.
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            // Nodes of any other type are passed over even when they are in the tree, so only
            // dual-tree nodes can match.
            if (n instanceof DefaultDualTreeNode && ((DefaultDualTreeNode) n).getId() == id) {
                return (DefaultDualTreeNode) n;
            }
        }
        // This is reached when no dual-tree node has the id, for example in a tree whose only node
        // is a plain root.
        return null;
    }
}
