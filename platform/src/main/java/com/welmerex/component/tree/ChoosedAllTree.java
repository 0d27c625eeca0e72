package com.welmerex.component.tree;

import com.welmerex.interfaces.core.IObjectTreeManager;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A {@link ConfigAllTree} to choose objects in: gives and takes the ids of the chosen objects of the
 * types the filter lets choose.
 */
public class ChoosedAllTree extends ConfigAllTree {

    public ChoosedAllTree(IObjectTreeManager manager, TreeCellRenderer renderer, FilterBean filter) {
        super(manager, renderer, filter);
    }

    public ChoosedAllTree(IObjectTreeManager manager, int neId, TreeCellRenderer renderer, FilterBean filter) {
        super(manager, neId, renderer, filter);
    }

    public ChoosedAllTree(IObjectTreeManager manager, int neId, TreeCellRenderer renderer, FilterBean filter, boolean init) {
        super(manager, neId, renderer, filter, init);
    }

    /** The ids of the chosen objects of the types that may be chosen. */
    public Set<Long> getSelectNodes() {
        Set<Long> ids = new LinkedHashSet<Long>();
        for (Enumeration<TreeNode> e = getRoot().breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && n != getRoot()) {
                TristateMutableTreeNode node = (TristateMutableTreeNode) n;
                boolean type = getFilter() == null || getFilter().getCanSelectTypes() == null
                        || getFilter().getCanSelectTypes().contains(node.getType());
                if (type && node.isChecked()) {
                    ids.add(node.getId());
                }
            }
        }
        return ids;
    }

    /** Chooses the objects with these ids. */
    public void setSelectNodes(Set<Long> ids) {
        check(ids);
    }

    /** Expands the NE with this id. */
    public void expandTree(Long neId) {
        expandTree(java.util.Collections.singleton(neId));
    }

    /** Expands the NEs with these ids and shows their first chosen object. */
    public void expandSelectedNeNode(Set<Long> neIds) {
        expandTree(neIds);
        for (Enumeration<TreeNode> e = getRoot().breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && neIds.contains(((TristateMutableTreeNode) n).getId())) {
                getTree().scrollPathToVisible(new TreePath(((TristateMutableTreeNode) n).getPath()));
                return;
            }
        }
    }
}
