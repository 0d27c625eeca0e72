package com.welmerex.component.tree;

import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.IObjectTreeManager;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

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

    /**
     * Reads the objects (shelves, boards, ports) of the NEs with these ids that are not read yet into
     * their nodes, and records each NE as expanded ({@link #getExpandNeMap()}); a chosen NE chooses
     * what is read below it. Reads without expanding, so an expand listener may call it.
     */
    public void expandSelectedNeNode(Set<Long> neIds) {
        java.util.List<TristateMutableTreeNode> nes = new java.util.ArrayList<TristateMutableTreeNode>();
        for (Enumeration<TreeNode> e = getRoot().breadthFirstEnumeration(); e.hasMoreElements();) {
            TreeNode n = e.nextElement();
            if (n instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) n).getType() == NodeType.NET
                    && neIds.contains(((TristateMutableTreeNode) n).getId())
                    && !getExpandNeMap().containsKey(((TristateMutableTreeNode) n).getId())) {
                nes.add((TristateMutableTreeNode) n);
            }
        }
        for (TristateMutableTreeNode ne : nes) {
            getExpandNeMap().put(ne.getId(), ne);
            ne.removeAllChildren();
            ConfigTreeUtil.readChildNodeFromObjectTreeManagerDelay(3, ne, getNeTreeManager(), getModel(), true,
                    getFilter(), getTree());
            if (ne.isChecked()) {
                getTree().setStateToNode(ne, true);
            }
        }
    }
}
