package com.welmerex.component.dualtree;

import com.welmerex.component.tree.checkboxtree.NodeStatus;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Moves objects between the two trees of an object-choosing panel. The right tree holds copies of
 * the chosen leaves under copies of their parents; in the left tree a chosen leaf is marked chosen
 * and its parents partly or wholly chosen. Nodes of both trees match by id and text.
 */
public class TreeSelectUtil {

    /** Copies the selected nodes of the source tree (their leaves) into the target tree. */
    public static void selectNodeBetweenPmcodeTrees(JTree source, JTree target) {
        TreePath[] paths = source.getSelectionPaths();
        if (paths == null) {
            return;
        }
        DefaultMutableTreeNode targetRoot = (DefaultMutableTreeNode) target.getModel().getRoot();
        for (TreePath path : paths) {
            for (DefaultDualTreeNode leaf : leaves((DefaultMutableTreeNode) path.getLastPathComponent())) {
                if (!leaf.isEnabled() || leaf.getStatus() == NodeStatus.ALL) {
                    continue;
                }
                DefaultMutableTreeNode parent = targetRoot;
                TreeNode[] chain = leaf.getPath();
                for (int i = 1; i < chain.length; i++) {
                    parent = childLike(parent, (DefaultMutableTreeNode) chain[i], true);
                }
                leaf.setChecked(true);
                leaf.refreshStateTree();
            }
        }
        reload(source);
        reload(target);
        DualTreeUtils.expandFirstLevel(target);
    }

    /** Removes the selected nodes of the target tree and clears them in the source tree. */
    public static void deSelectNodeBetweenPmcodeTrees(JTree source, JTree target) {
        TreePath[] paths = target.getSelectionPaths();
        if (paths == null) {
            return;
        }
        DefaultMutableTreeNode sourceRoot = (DefaultMutableTreeNode) source.getModel().getRoot();
        for (TreePath path : paths) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (node.getParent() == null) {
                continue;
            }
            for (DefaultDualTreeNode leaf : leaves(node)) {
                DefaultDualTreeNode match = find(sourceRoot, leaf.getPath());
                if (match != null) {
                    match.setChecked(false);
                    match.refreshStateTree();
                }
            }
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            node.removeFromParent();
            while (parent != null && parent.getParent() != null && parent.getChildCount() == 0) {
                DefaultMutableTreeNode up = (DefaultMutableTreeNode) parent.getParent();
                parent.removeFromParent();
                parent = up;
            }
        }
        reload(source);
        reload(target);
        DualTreeUtils.expandFirstLevel(target);
    }

    /** Marks chosen, in the source tree, every leaf that the target tree holds. */
    public static void copySelectedState(DefaultDualTreeNode targetRoot, DefaultDualTreeNode sourceRoot) {
        for (DefaultDualTreeNode leaf : leaves(targetRoot)) {
            if (leaf == targetRoot) {
                continue;
            }
            DefaultDualTreeNode match = find(sourceRoot, leaf.getPath());
            if (match != null) {
                match.setChecked(true);
                match.refreshStateTree();
            }
        }
    }

    /** Redraws the tree after its nodes' states changed. */
    public static void updateTree(JTree tree) {
        reload(tree);
        DualTreeUtils.expandFirstLevel(tree);
    }

    private static void reload(JTree tree) {
        if (tree.getModel() instanceof DefaultTreeModel) {
            ((DefaultTreeModel) tree.getModel()).reload();
        }
        tree.repaint();
    }

    private static List<DefaultDualTreeNode> leaves(DefaultMutableTreeNode node) {
        List<DefaultDualTreeNode> leaves = new ArrayList<DefaultDualTreeNode>();
        for (Enumeration<TreeNode> e = node.depthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n.isLeaf() && n instanceof DefaultDualTreeNode) {
                leaves.add((DefaultDualTreeNode) n);
            }
        }
        return leaves;
    }

    private static boolean same(DefaultMutableTreeNode a, DefaultMutableTreeNode b) {
        long idA = a instanceof DefaultDualTreeNode ? ((DefaultDualTreeNode) a).getId() : 0;
        long idB = b instanceof DefaultDualTreeNode ? ((DefaultDualTreeNode) b).getId() : 0;
        return idA == idB && Objects.equals(String.valueOf(a.getUserObject()), String.valueOf(b.getUserObject()));
    }

    /** The child of the parent that matches the node; with {@code create}, a new copy if none does. */
    private static DefaultMutableTreeNode childLike(DefaultMutableTreeNode parent, DefaultMutableTreeNode node, boolean create) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (same(child, node)) {
                return child;
            }
        }
        if (!create) {
            return null;
        }
        DefaultMutableTreeNode copy = (DefaultMutableTreeNode) node.clone();
        parent.add(copy);
        return copy;
    }

    /** The node under the root at the same place as the path (root excluded). */
    private static DefaultDualTreeNode find(DefaultMutableTreeNode root, TreeNode[] path) {
        DefaultMutableTreeNode node = root;
        for (int i = 1; i < path.length && node != null; i++) {
            node = childLike(node, (DefaultMutableTreeNode) path[i], false);
        }
        return node instanceof DefaultDualTreeNode ? (DefaultDualTreeNode) node : null;
    }
}
