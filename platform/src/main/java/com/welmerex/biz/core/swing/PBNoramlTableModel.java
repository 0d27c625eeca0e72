package com.welmerex.biz.core.swing;

import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over one table of a page: the rows are the children of the table's root node, the
 * columns are the table's fields (hidden ones included) and each cell is the row's child node at
 * the column's index. A cell is editable when both its field and its node allow it.
 */
public class PBNoramlTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    protected TableDataBean tableData;

    protected TableElement tableElement;

    private int sortRowCount;

    public PBNoramlTableModel(TableDataBean tableData, TableElement tableElement) {
        this.tableData = tableData;
        this.tableElement = tableElement;
        this.sortRowCount = getRowCount();
    }

    public void setTableData(TableDataBean tableData) {
        this.tableData = tableData;
    }

    public TableDataBean getTableData() {
        return tableData;
    }

    public void setTableElement(TableElement tableElement) {
        this.tableElement = tableElement;
        fireTableStructureChanged();
    }

    public TableElement getTableElement() {
        return tableElement;
    }

    /** The row nodes themselves; changing the list changes the table's data. */
    public List<NodeDataBean> getDataVector() {
        NodeDataBean root = tableData == null ? null : tableData.getNodeData();
        if (root == null) {
            return new ArrayList<NodeDataBean>();
        }
        if (root.getNodes() == null) {
            root.setNodes(new ArrayList<NodeDataBean>());
        }
        return root.getNodes();
    }

    /** The leading rows that took part in the last sort; rows added later follow them. */
    public int getSortRowCount() {
        return sortRowCount;
    }

    public void setSortRowCount(int sortRowCount) {
        this.sortRowCount = sortRowCount;
    }

    @Override
    public int getRowCount() {
        NodeDataBean root = tableData == null ? null : tableData.getNodeData();
        return root == null ? 0 : root.getChildCount();
    }

    @Override
    public int getColumnCount() {
        return tableElement == null ? 0 : tableElement.getFieldElements().size();
    }

    @Override
    public String getColumnName(int column) {
        FieldElement field = getField(column);
        return field == null ? super.getColumnName(column) : field.getName();
    }

    /** The cell's node, or null when the row has no such cell. */
    public NodeDataBean getNodeDataAt(int row, int column) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        NodeDataBean rowNode = tableData.getNodeData().getChildAt(row);
        return rowNode == null || column < 0 || column >= rowNode.getChildCount() ? null : rowNode.getChildAt(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        NodeDataBean node = getNodeDataAt(row, column);
        return node == null ? null : node.getValue();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        NodeDataBean node = getNodeDataAt(row, column);
        if (node != null) {
            node.setValue(value);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        NodeDataBean node = getNodeDataAt(row, column);
        FieldElement field = getField(column);
        return node != null && node.isEditable() && (field == null || field.isEditable());
    }

    private FieldElement getField(int column) {
        if (tableElement == null || column < 0 || column >= tableElement.getFieldElements().size()) {
            return null;
        }
        return tableElement.getFieldElements().get(column);
    }
}
