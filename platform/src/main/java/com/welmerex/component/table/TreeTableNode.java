package com.welmerex.component.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A row of a {@link TreeTable}: a tree node that holds the row's values, one per column; column 0 is
 * the text of the node in the tree.
 */
public class TreeTableNode extends DefaultMutableTreeNode {

    private Vector<Object> rowData;

    public TreeTableNode(Object... rowData) {
        this(new Vector<Object>(Arrays.asList(rowData)));
    }

    public TreeTableNode(Vector<Object> rowData) {
        super(rowData);
        this.rowData = rowData;
    }

    public Vector<Object> getRowData() {
        return rowData;
    }

    public void setRowData(Vector<Object> rowData) {
        this.rowData = rowData;
    }

    public Object getValueAt(int column) {
        return rowData != null && column >= 0 && column < rowData.size() ? rowData.get(column) : null;
    }

    public void setValueAt(Object value, int column) {
        while (rowData.size() <= column) {
            rowData.add(null);
        }
        rowData.set(column, value);
    }

    /** The child nodes, in order. */
    public List<TreeTableNode> getChildren() {
        List<TreeTableNode> list = new ArrayList<TreeTableNode>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add((TreeTableNode) getChildAt(i));
        }
        return list;
    }

    @Override
    public String toString() {
        Object first = getValueAt(0);
        return first == null ? "" : first.toString();
    }
}
