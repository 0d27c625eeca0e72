package com.welmerex.component.table;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree-table model over {@link TreeTableNode}s: the nodes hold the column values, the model
 * holds the column names. A {@link HierarchicalTree} that shows the model lets it map table rows to
 * nodes.
 */
public class DefaultTreeTableModel extends DefaultTreeModel implements ITreeTableModel {

    private final List<String> columnNames = new ArrayList<String>();
    private transient JTree tree;

    public DefaultTreeTableModel(TreeTableNode root) {
        super(root);
    }

    /** The tree that shows this model, used to map rows to nodes. */
    void setTree(JTree tree) {
        this.tree = tree;
    }

    @Override
    public TreeTableNode getRoot() {
        return (TreeTableNode) super.getRoot();
    }

    public void addColumns(List<String> names) {
        columnNames.addAll(names);
        nodeStructureChanged(getRoot());
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    public Class<?> getColumnClass(int column) {
        if (column > 0) {
            for (TreeTableNode node = getRoot(); node != null; node = (TreeTableNode) node.getNextNode()) {
                Object value = node.getValueAt(column);
                if (value != null) {
                    return value.getClass();
                }
            }
        }
        return Object.class;
    }

    public Object getValueAt(TreeTableNode node, int column) {
        return node.getValueAt(column);
    }

    public boolean isCellEditable(TreeTableNode node, int column) {
        return false;
    }

    public void setValueAt(Object value, TreeTableNode node, int column) {
        node.setValueAt(value, column);
        nodeChanged(node);
    }

    /** Tells the listeners that the last node of the path changed. */
    public void firePathChanged(TreePath path) {
        nodeChanged((TreeTableNode) path.getLastPathComponent());
    }

    public void addRow(TreeTableNode child, TreeTableNode parent) {
        insertNodeInto(child, parent, parent.getChildCount());
    }

    public void removeRow(TreeTableNode node) {
        if (node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }

    /** The node shown in the given row of the tree, or null. */
    public Object getNodeByRow(int row) {
        TreePath path = tree == null ? null : tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }
}
