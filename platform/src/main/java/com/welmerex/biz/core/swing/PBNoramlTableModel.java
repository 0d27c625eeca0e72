package com.welmerex.biz.core.swing;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Table model over one table of a page: the rows are the children of the table's root node, the
 * columns are the table's fields (hidden ones included) and each cell is the row's child node at
 * the column's index. A cell is editable when both its field and its node allow it. Removing rows
 * (removeRow, or clearing {@link #getDataVector()}) removes the row nodes from the table's data.
 */
public class PBNoramlTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    protected TableDataBean tableData;

    protected TableElement tableElement;

    private int sortRowCount;

    /** The row count the table was last told of (a read running in the background adds rows before it is told). */
    private int toldRowCount;

    public PBNoramlTableModel(TableDataBean tableData, TableElement tableElement) {
        this.tableData = tableData;
        this.tableElement = tableElement;
        this.sortRowCount = getRowCount();
        this.toldRowCount = sortRowCount;
    }

    public void setTableData(TableDataBean tableData) {
        this.tableData = tableData;
    }

    public TableDataBean getTableData() {
        return tableData;
    }

    /** A table element other than the one shown changes the columns; the same one set again keeps them (and their renderers). */
    public void setTableElement(TableElement tableElement) {
        boolean changed = tableElement != this.tableElement;
        this.tableElement = tableElement;
        if (changed) {
            fireTableStructureChanged();
        }
    }

    public TableElement getTableElement() {
        return tableElement;
    }

    /** The row nodes themselves; changing the list changes the table's data. */
    public List<NodeDataBean> getRowNodes() {
        NodeDataBean root = tableData == null ? null : tableData.getNodeData();
        if (root == null) {
            return new ArrayList<NodeDataBean>();
        }
        if (root.getNodes() == null) {
            root.setNodes(new ArrayList<NodeDataBean>());
        }
        return root.getNodes();
    }

    /**
     * A view of the rows for callers of the DefaultTableModel API: its size is the row count, and
     * clear() and remove(int) remove row nodes. Its elements are not the rows' values.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public Vector<Vector> getDataVector() {
        return new RowsView();
    }

    @Override
    public void removeRow(int row) {
        List<NodeDataBean> rows = getRowNodes();
        if (row >= 0 && row < rows.size()) {
            rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /** Rows as DefaultTableModel callers see them (see {@link #getDataVector()}). */
    @SuppressWarnings("rawtypes")
    private final class RowsView extends Vector<Vector> {

        private static final long serialVersionUID = 1L;

        @Override
        public synchronized int size() {
            return getRowCount();
        }

        @Override
        public synchronized boolean isEmpty() {
            return getRowCount() == 0;
        }

        @Override
        public void clear() {
            removeAllElements();
        }

        @Override
        public synchronized void removeAllElements() {
            if (getRowCount() > 0) {
                getRowNodes().clear();
                fireTableDataChanged();
            }
        }

        @Override
        public synchronized Vector remove(int index) {
            removeRow(index);
            return null;
        }

        @Override
        public synchronized void removeElementAt(int index) {
            removeRow(index);
        }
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
        return field == null ? super.getColumnName(column)
                : MiscUtils.isLocalChina() || field.getEName() == null ? field.getName() : field.getEName();
    }

    /** The cell's node, or null when the row has no such cell. */
    public NodeDataBean getNodeDataAt(int row, int column) {
        if (row < 0 || row >= getRowCount()) {
            return null;
        }
        NodeDataBean rowNode = tableData.getNodeData().getChildAt(row);
        return rowNode == null || column < 0 || column >= rowNode.getChildCount() ? null : rowNode.getChildAt(column);
    }

    /** The tooltip that the page's handle gave the cell, else its field; null where it gave none. */
    public String getToolTip(int row, int column) {
        NodeDataBean node = getNodeDataAt(row, column);
        String tip = node == null || node.getAtrribute() == null ? null : node.getAtrribute().getTooltip();
        FieldElement field = getField(column);
        return tip != null || field == null || field.getAttribute() == null ? tip : field.getAttribute().getTooltip();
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
            if (getRowCount() != toldRowCount) {
                // rows came or went behind the table's back: its row sorter learns of them now
                fireTableDataChanged();
            } else {
                fireTableCellUpdated(row, column);
            }
        }
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        toldRowCount = getRowCount();
        super.fireTableChanged(e);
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
