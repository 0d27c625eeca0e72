package com.welmerex.component.table.block;

import com.welmerex.component.table.block.event.IBlockEditingListener;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * A block of config data: the rows of a table's data (the root node's children, each with one cell
 * node per field) under the table's visible fields. A {@link TableStyle#VERTICAL} block shows one
 * record per column, with the field names in column 0. A field with a nested table makes each of
 * its cells a child block over the cell node's rows.
 */
public class DefaultTableBlock extends AbstractTableModel implements ITableBlockModel {

    private final TableElement tableElement;
    private final TableDataBean tableData;
    private final List<Integer> visibleFields = new ArrayList<Integer>();
    private final Map<NodeDataBean, DefaultTableBlock> children = new LinkedHashMap<NodeDataBean, DefaultTableBlock>();
    private final List<IBlockEditingListener> editingListeners = new ArrayList<IBlockEditingListener>();
    private DefaultTableBlock parent;
    private boolean editable = true;

    public DefaultTableBlock(TableElement tableElement, TableDataBean tableData) {
        this.tableElement = tableElement;
        this.tableData = tableData;
        for (int i = 0; i < tableElement.getFieldCount(); i++) {
            if (!tableElement.getFieldElement(i).isHide()) {
                visibleFields.add(i);
            }
        }
        createChildren();
    }

    private boolean vertical() {
        return tableElement.getStyle() == TableStyle.VERTICAL;
    }

    /** Makes a child block for each nested cell, keeping the child blocks that exist. */
    private void createChildren() {
        Map<NodeDataBean, DefaultTableBlock> old = new LinkedHashMap<NodeDataBean, DefaultTableBlock>(children);
        children.clear();
        for (int f : visibleFields) {
            TableElement nested = tableElement.getFieldElement(f).getNestedTable();
            for (int r = 0; nested != null && r < tableData.getRowCount(); r++) {
                NodeDataBean cell = tableData.getNodeData(r, f);
                if (cell != null && old.containsKey(cell)) {
                    children.put(cell, old.get(cell));
                } else if (cell != null) {
                    TableDataBean childData = new TableDataBean();
                    childData.setIndex(nested.getIndex());
                    childData.setNodeData(cell);
                    DefaultTableBlock child = new DefaultTableBlock(nested, childData);
                    child.parent = this;
                    child.editable = editable;
                    children.put(cell, child);
                }
            }
        }
    }

    public TableElement getTableElement() {
        return tableElement;
    }

    public TableDataBean getTableData() {
        return tableData;
    }

    public ITableBlockModel getParent() {
        return parent;
    }

    /** The position of a child block among this block's child blocks. */
    public int getIndex(DefaultTableBlock child) {
        return new ArrayList<DefaultTableBlock>(children.values()).indexOf(child);
    }

    /** Drops the child blocks, so they are made again over the rows the block's data holds now. */
    public void removeAllChildren() {
        children.clear();
        createChildren();
        fireTableDataChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        for (DefaultTableBlock child : children.values()) {
            child.setEditable(editable);
        }
    }

    public int getRowCount() {
        return vertical() ? visibleFields.size() : tableData.getRowCount();
    }

    public int getColumnCount() {
        return vertical() ? tableData.getRowCount() + 1 : visibleFields.size();
    }

    @Override
    public String getColumnName(int column) {
        if (vertical()) {
            return column == 0 ? "" : String.valueOf(column);
        }
        return tableElement.getFieldElement(visibleFields.get(column)).getName();
    }

    public int convertRowIndexToModel(int row) {
        return vertical() ? visibleFields.get(row) : row;
    }

    public int convertColumnIndexToModel(int column) {
        return vertical() ? column : visibleFields.get(column);
    }

    /** The cell node; in a vertical block the row is the field and the column the record plus one. */
    public NodeDataBean getNodeDataBean(int row, int column) {
        return vertical() ? tableData.getNodeData(column - 1, row) : tableData.getNodeData(row, column);
    }

    private NodeDataBean cell(int row, int column) {
        if (vertical()) {
            return column == 0 ? null : getNodeDataBean(convertRowIndexToModel(row), column);
        }
        return getNodeDataBean(row, convertColumnIndexToModel(column));
    }

    private FieldElement field(int row, int column) {
        return tableElement.getFieldElement(vertical() ? visibleFields.get(row) : visibleFields.get(column));
    }

    public ITableBlockModel getChildAt(int row, int column) {
        NodeDataBean cell = cell(row, column);
        if (cell != null && !children.containsKey(cell) && field(row, column).getNestedTable() != null) {
            createChildren();
        }
        return cell == null ? null : children.get(cell);
    }

    public Object getValueAt(int row, int column) {
        if (vertical() && column == 0) {
            return field(row, column).getName();
        }
        NodeDataBean cell = cell(row, column);
        return cell == null ? null : cell.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        NodeDataBean cell = cell(row, column);
        return editable && cell != null && field(row, column).isEditable() && cell.isEditable()
                && field(row, column).getNestedTable() == null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        NodeDataBean cell = cell(row, column);
        if (cell != null) {
            cell.setValue(value);
            fireTableCellUpdated(row, column);
            for (IBlockEditingListener l : editingListeners) {
                l.afterItemModifyOperation(this);
            }
        }
    }

    public void addEditingListener(IBlockEditingListener l) {
        editingListeners.add(l);
    }

    void fireBeforeEditing(TableCellEditor editor, int row, int col) {
        for (IBlockEditingListener l : new ArrayList<IBlockEditingListener>(editingListeners)) {
            l.beforeEditing(this, editor, row, col);
        }
    }

    void fireAfterEditing(TableCellEditor editor, int row, int col) {
        for (IBlockEditingListener l : new ArrayList<IBlockEditingListener>(editingListeners)) {
            l.afterEditing(this, editor, row, col);
        }
    }

    /** The data of a child block changed: this block and those above it show it. */
    public void fireChildBlockChange(TableBlockEvent event) {
        if (event.getSource() != this) {
            createChildren();
        }
        fireTableDataChanged();
        if (parent != null) {
            parent.fireChildBlockChange(event);
        }
    }
}
