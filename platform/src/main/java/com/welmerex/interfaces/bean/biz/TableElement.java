/*
 * Holds a table's columns by position, plus limits and defaults for its rows. getFieldElement and
 * getFieldCount read the column list in order. relatedTables holds other tables' own index values,
 * which PageElement.getTableElementByIndex resolves and PageElement.isRelatedTable tests for.
 */
package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The layout of one table of a config page: its fields (columns) and row rules. */
public class TableElement implements Serializable {
    /**
     * The table's own identifier, matched by PageElement.getTableElementByIndex; it is not its
     * position in the page's list.
     */
    private int index;
    private List<FieldElement> fieldElements = new ArrayList<FieldElement>();
    /**
     * Starts at 0 when never set.
     */
    private int maxrows;
    private boolean canAddRow;
    /**
     * Starts as INVALID until a row-start rule is given.
     */
    private InitRowsType initRowsWay = InitRowsType.INVALID;
    private TableStyle style = TableStyle.DEFAULT;
    private List<Integer> relatedTables = new ArrayList<Integer>();
    private List<OperationType> operations = new ArrayList<OperationType>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<FieldElement> getFieldElements() {
        return fieldElements;
    }

    /**
     * Stores the raw list unchecked. An entry that is not a FieldElement only fails when it is
     * read as one, for example in getDisplayFieldCount.
     */
    @SuppressWarnings("unchecked")
    public void setFieldElements(List fieldElements) {
        this.fieldElements = fieldElements;
    }

    /** The field of column col, or null when there is none. */
    public FieldElement getFieldElement(int col) {
        // With three fields, a col of -1 or 3 returns null instead of throwing as List.get would.
        return col >= 0 && col < fieldElements.size() ? fieldElements.get(col) : null;
    }

    public void addFieldElement(FieldElement fieldElement) {
        fieldElements.add(fieldElement);
    }

    public int getFieldCount() {
        return fieldElements.size();
    }

    /** The number of fields that are not hidden. */
    public int getDisplayFieldCount() {
        int count = 0;
        // Walks every field in order. For example, five fields with two hidden give 3.
        for (FieldElement field : fieldElements) {
            if (!field.isHide()) {
                count++;
            }
        }
        return count;
    }

    public int getMaxrows() {
        return maxrows;
    }

    public void setMaxrows(int maxrows) {
        this.maxrows = maxrows;
    }

    public boolean canAddRow() {
        return canAddRow;
    }

    public void setCanAddRow(boolean canAddRow) {
        this.canAddRow = canAddRow;
    }

    public InitRowsType getInitRowsWay() {
        return initRowsWay;
    }

    public void setInitRowsType(InitRowsType initRowsWay) {
        this.initRowsWay = initRowsWay;
    }

    public TableStyle getStyle() {
        return style;
    }

    public void setStyle(TableStyle style) {
        this.style = style;
    }

    /** Indexes of the tables whose rows hang under this table's rows. */
    public List<Integer> getRelatedTables() {
        return relatedTables;
    }

    public void setRelatedTables(List<Integer> relatedTables) {
        this.relatedTables = relatedTables;
    }

    public List<OperationType> getOperations() {
        return operations;
    }

    @SuppressWarnings("unchecked")
    public void setOperations(List operations) {
        this.operations = operations;
    }
}
