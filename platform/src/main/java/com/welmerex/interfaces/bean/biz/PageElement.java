package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The layout of a config page: its tables and the operations it offers. */
public class PageElement implements Serializable {
    private List<TableElement> tableElements = new ArrayList<TableElement>();
    private List<OperationType> operations = new ArrayList<OperationType>();
    private PageStyle style = PageStyle.DEFAULT;
    private int processType;
    private LeafNodeType leafNode;
    private List<Integer> filterObjTypes = new ArrayList<Integer>();

    public List<TableElement> getTableElements() {
        return tableElements;
    }

    @SuppressWarnings("unchecked")
    public void setTableElements(List tableElements) {
        this.tableElements = tableElements;
    }

    /** The table at position index, or null when there is none. */
    public TableElement getTableElement(int index) {
        return index >= 0 && index < tableElements.size() ? tableElements.get(index) : null;
    }

    public void addTableElement(TableElement tableElement) {
        tableElements.add(tableElement);
    }

    public int getTableSize() {
        return tableElements.size();
    }

    public FieldElement getFieldElement(int table, int col) {
        return getTableElement(table).getFieldElement(col);
    }

    /** Whether a table of the page hangs a nested table under its rows. */
    public boolean isRelatedTable() {
        for (TableElement table : tableElements) {
            if (table.getRelatedTables() != null && !table.getRelatedTables().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public List<OperationType> getOperations() {
        return operations;
    }

    @SuppressWarnings("unchecked")
    public void setOperations(List operations) {
        this.operations = operations;
    }

    public PageStyle getStyle() {
        return style;
    }

    public void setStyle(PageStyle style) {
        this.style = style;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    /** The kind of object (board, PON, ONU) the page is opened on. */
    public LeafNodeType getLeafNode() {
        return leafNode;
    }

    public void setLeafNode(LeafNodeType leafNode) {
        this.leafNode = leafNode;
    }

    public List<Integer> getFilterObjTypes() {
        return filterObjTypes;
    }

    public void setFilterObjTypes(List<Integer> filterObjTypes) {
        this.filterObjTypes = filterObjTypes;
    }

    /** The table whose own index is index, or null. */
    public TableElement getTableElementByIndex(int index) {
        for (TableElement table : tableElements) {
            if (table.getIndex() == index) {
                return table;
            }
        }
        return null;
    }
}
