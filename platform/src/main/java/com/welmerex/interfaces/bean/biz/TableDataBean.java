package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;

/**
 * The data of one table of a config page: a root node whose children are the rows, whose children
 * are the cells; the item node holds the row count the device reports.
 */
public class TableDataBean implements Serializable {
    private int index;
    private NodeDataBean nodeData = new NodeDataBean();
    private NodeDataBean itemNode;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The root node of the table. */
    public NodeDataBean getNodeData() {
        return nodeData;
    }

    public void setNodeData(NodeDataBean nodeData) {
        this.nodeData = nodeData;
    }

    /** The node of row row, or null. */
    public NodeDataBean getNodeData(int row) {
        return nodeData == null ? null : nodeData.getChildAt(row);
    }

    /** The cell at row and col, or null. */
    public NodeDataBean getNodeData(int row, int col) {
        NodeDataBean rowNode = getNodeData(row);
        return rowNode == null ? null : rowNode.getChildAt(col);
    }

    public int getRowCount() {
        return nodeData == null ? 0 : nodeData.getChildCount();
    }

    public NodeDataBean getItemNode() {
        return itemNode;
    }

    public void setItemNode(NodeDataBean itemNode) {
        this.itemNode = itemNode;
    }
}
