package com.welmerex.component.tree;

import com.welmerex.interfaces.bean.NodeType;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a check tree of network objects shows and lets choose: the node filter, the node types
 * shown and chosen, nodes that cannot be chosen, nodes whose children are read at once
 * ({@code cannotLazyNodeMap}; with {@code lazy} false all are), and whether the tree stops at NE level.
 */
public class FilterBean {

    private final ITreeNodeFilter nodeFilter;
    private final List<NodeType> canSelectTypes;
    private final Set<Long> selectIds;
    private final Map<Long, TristateMutableTreeNode> cannotSelectMap;
    private final Set<Long> expandIds;
    private final boolean lazy;
    private final List<NodeType> showTypes;
    private final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap;
    private List<NodeType> disableTypes;
    private boolean toNeLevel;
    private boolean showRoot = true;
    private boolean showCheckBox = true;

    /**
     * @param selectIds ids of the nodes chosen at start, or null
     * @param expandIds ids of the nodes expanded at start, or null
     */
    public FilterBean(ITreeNodeFilter nodeFilter, List<NodeType> canSelectTypes, Set<Long> selectIds,
            Map<Long, TristateMutableTreeNode> cannotSelectMap, Set<Long> expandIds, boolean lazy,
            List<NodeType> showTypes, Map<Long, TristateMutableTreeNode> cannotLazyNodeMap) {
        this.nodeFilter = nodeFilter;
        this.canSelectTypes = canSelectTypes;
        this.selectIds = selectIds;
        this.cannotSelectMap = cannotSelectMap;
        this.expandIds = expandIds;
        this.lazy = lazy;
        this.showTypes = showTypes;
        this.cannotLazyNodeMap = cannotLazyNodeMap;
    }

    /** Whether the node is shown: its type is shown and the node filter accepts it. */
    public boolean fiter(TristateMutableTreeNode node) {
        if (showTypes != null && !showTypes.contains(node.getType())) {
            return false;
        }
        return nodeFilter == null || nodeFilter.filterNode(node);
    }

    /** Whether the user may choose the node. */
    public boolean canSelect(TristateMutableTreeNode node) {
        if (disableTypes != null && disableTypes.contains(node.getType())) {
            return false;
        }
        return cannotSelectMap == null || !(cannotSelectMap.containsKey(node.getId()) || cannotSelectMap.containsKey(node.getUniId()));
    }

    /** Whether the node may have children in the tree (not below NE level when the tree stops there). */
    public boolean canExpand(TristateMutableTreeNode node) {
        return !(toNeLevel && node.getType() == NodeType.NET);
    }

    /** Whether the node's children are read at once rather than on expand. */
    public boolean isEager(TristateMutableTreeNode node) {
        return !lazy || cannotLazyNodeMap != null
                && (cannotLazyNodeMap.containsKey(node.getId()) || cannotLazyNodeMap.containsKey(node.getUniId()));
    }

    public ITreeNodeFilter getNodeFilter() {
        return nodeFilter;
    }

    public List<NodeType> getCanSelectTypes() {
        return canSelectTypes;
    }

    public Set<Long> getSelectIds() {
        return selectIds;
    }

    public Set<Long> getExpandIds() {
        return expandIds;
    }

    public boolean isLazy() {
        return lazy;
    }

    public List<NodeType> getShowTypes() {
        return showTypes;
    }

    public Map<Long, TristateMutableTreeNode> getCannotLazyNodeMap() {
        return cannotLazyNodeMap;
    }

    public void setDisableTypes(List<NodeType> disableTypes) {
        this.disableTypes = disableTypes;
    }

    public boolean isToNeLevel() {
        return toNeLevel;
    }

    public void setToNeLevel(boolean toNeLevel) {
        this.toNeLevel = toNeLevel;
    }

    public boolean isShowRoot() {
        return showRoot;
    }

    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
