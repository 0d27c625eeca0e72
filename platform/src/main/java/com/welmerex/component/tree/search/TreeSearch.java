/*
 * Matches node text against a value and steps the selection through the matches. find walks the
 * whole model in preorder and keeps each node whose text contains the value and that allowed
 * accepts under the SearchParm. selectNext takes that list and moves the selection to the next
 * match below the current one.
 */
package com.welmerex.component.tree.search;

import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Finds the nodes of a tree whose text contains a value, as a search's parameters allow. */
final class TreeSearch {

    private TreeSearch() {
    }

    static List<TreePath> find(JTree tree, String value, SearchParm parm) {
        List<TreePath> found = new ArrayList<TreePath>();
        Object root = tree.getModel().getRoot();
        // A null or blank value, or a root that is not a DefaultMutableTreeNode, gives an empty
        // list rather than every node.
        if (value == null || value.trim().isEmpty() || !(root instanceof DefaultMutableTreeNode)) {
            return found;
        }
        String text = value.trim().toLowerCase();
        for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) root).preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // Both sides are lowercased, so the value " Port " becomes "port" and matches a node
            // shown as "ONU PORT 3".
            if (String.valueOf(node).toLowerCase().contains(text) && allowed(node, parm)) {
                found.add(new TreePath(node.getPath()));
            }
        }
        return found;
    }

    private static boolean allowed(DefaultMutableTreeNode node, SearchParm parm) {
        if (parm == null) {
            return true;
        }
        if (node instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) node).getUzerObject() != null) {
            NodeType type = ((TristateMutableTreeNode) node).getType();
            // As && binds tighter than ||, each kind is checked on its own; nodes of other types
            // pass on to the filter.
            if (type == NodeType.NM && !parm.isSearchNm() || type == NodeType.LOGICFIELD && !parm.isSearchLogic()
                    || type == NodeType.NET && !parm.isSearchNe()) {
                return false;
            }
        }
        return parm.getNodeFilter() == null || parm.getNodeFilter().filterNode(node.getUserObject());
    }

    /** Selects the first found path after the selection (wrapping), and shows it. */
    static void selectNext(JTree tree, List<TreePath> found) {
        if (found.isEmpty()) {
            return;
        }
        int row = tree.getLeadSelectionRow();
        TreePath next = found.get(0);
        for (TreePath p : found) {
            tree.expandPath(p.getParentPath());
            // Expanding the parent first gives the path a row. With matches at rows 2, 5 and 9 and
            // the lead at 5, this picks 9; with the lead at 9 none is later, so row 2 is kept.
            if (tree.getRowForPath(p) > row) {
                next = p;
                break;
            }
        }
        tree.setSelectionPath(next);
        tree.scrollPathToVisible(next);
    }
}
