/*
 * Describes one column of a config table. Plain fields hold the column's names, styles, length,
 * width and input checks. Cell model, editable state, uniqueness, range, default value and bounds
 * are read from and written to a single NodeAttribute. The min and max getters turn an unset bound
 * into a usable number, so callers can compare against them directly.
 */
package com.welmerex.interfaces.bean.biz;

import com.welmerex.interfaces.table.AbstractCellModel;
import java.io.Serializable;

/**
 * The layout of one column of a config table: names, data and display style, data length, and
 * its attribute (cell model, editable, range, default value, bounds) that new cells start from.
 */
public class FieldElement implements Serializable {
    private String name;
    private String eName;
    private String indexName;
    /**
     * Starts as INVALID, so a field whose data style was never set can be told apart from a real
     * style.
     */
    private PBDataStyle dataStyle = PBDataStyle.INVALID;
    private FieldStyle style = FieldStyle.STRING;
    private int displayType;
    private int converType;
    private int dataLength;
    private int inputFixed;
    private int columnWidth;
    private boolean hide;
    private boolean allowEmpty;
    private String allowChar;
    private String notAllowChar;
    private String regularExpression;
    /**
     * Null for an ordinary column; any table layout set here is returned as is.
     */
    private TableElement nestedTable;
    private int displayIndex;
    /**
     * Every new field gets its own NodeAttribute, so it starts editable and not unique, with no
     * cell model, range, default or bounds. The delegating accessors below all go through this
     * object, so it must never be null.
     */
    private NodeAttribute attribute = new NodeAttribute();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public PBDataStyle getDataStyle() {
        return dataStyle;
    }

    public void setDataStyle(PBDataStyle dataStyle) {
        this.dataStyle = dataStyle;
    }

    public FieldStyle getStyle() {
        return style;
    }

    public void setStyle(FieldStyle style) {
        this.style = style;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getConverType() {
        return converType;
    }

    public void setConverType(int converType) {
        this.converType = converType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getInputFixed() {
        return inputFixed;
    }

    public void setInputFixed(int inputFixed) {
        this.inputFixed = inputFixed;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public String getAllowChar() {
        return allowChar;
    }

    public void setAllowChar(String allowChar) {
        this.allowChar = allowChar;
    }

    public String getNotAllowChar() {
        return notAllowChar;
    }

    public void setNotAllowChar(String notAllowChar) {
        this.notAllowChar = notAllowChar;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    /** The layout of the table nested under each row by this column, or null. */
    public TableElement getNestedTable() {
        return nestedTable;
    }

    public void setNestedTable(TableElement nestedTable) {
        this.nestedTable = nestedTable;
    }

    public NodeAttribute getAttribute() {
        return attribute;
    }

    /**
     * Replaces every delegated setting at once, and the given object is stored as is. Passing null
     * makes each delegating accessor below throw NullPointerException.
     */
    public void setAttribute(NodeAttribute attribute) {
        this.attribute = attribute;
    }

    /**
     * Returns the column-level model only; a cell's own NodeAttribute may carry a different one.
     */
    public AbstractCellModel getCellModel() {
        return attribute.getCellModel();
    }

    public void setCellModel(AbstractCellModel cellModel) {
        attribute.setCellModel(cellModel);
    }

    public boolean isEditable() {
        return attribute.isEditable();
    }

    public void setEditable(boolean editable) {
        attribute.setEditable(editable);
    }

    public boolean isUnique() {
        return attribute.isUnique();
    }

    public void setUnique(boolean unique) {
        attribute.setUnique(unique);
    }

    public String getRangeStr() {
        return attribute.getRangeStr();
    }

    public void setRangeStr(String rangeStr) {
        attribute.setRangeStr(rangeStr);
    }

    /**
     * Returns whatever object was stored, with no conversion to the column's data style.
     */
    public Object getDefaultValue() {
        return attribute.getDefaultValue();
    }

    public void setDefaultValue(Object defaultValue) {
        attribute.setDefaultValue(defaultValue);
    }

    /** The lower bound of the column's values, 0 when none is set. */
    public long getMinValue() {
        Long min = attribute.getMinValue();
        // Unboxes the stored Long. An explicit setMinValue(0) and no call at all both return 0;
        // use getAttribute().getMinValue() to tell them apart.
        return min == null ? 0 : min;
    }

    /**
     * Takes a primitive, so once a bound is set it cannot be cleared back to unset through this
     * class.
     */
    public void setMinValue(long minValue) {
        attribute.setMinValue(minValue);
    }

    public long getMaxValue() {
        // With no upper bound set this returns Long.MAX_VALUE. A check such as value <=
        // getMaxValue() then passes for every long, for example 5 <= Long.MAX_VALUE.
        Long max = attribute.getMaxValue();
        return max == null ? Long.MAX_VALUE : max;
    }

    public void setMaxValue(long maxValue) {
        attribute.setMaxValue(maxValue);
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }
}
