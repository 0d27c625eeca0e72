/*
 * Holds the settings shared by a column layout (FieldElement) and by a single data node
 * (NodeDataBean). It is editable by default and its data source starts as DEVICE. Every other
 * member starts null or false until set.
 */
package com.welmerex.interfaces.bean.biz;

import com.welmerex.interfaces.table.AbstractCellModel;
import java.awt.Color;

/**
 * The attributes of a field or of one cell: editable state, cell model, tooltip, range, default
 * value, uniqueness and bounds. A cell's cell model, when set, overrides its field's.
 */
public class NodeAttribute {
    /**
     * True by default, so a node or field with no explicit setting can be edited.
     */
    private boolean editable = true;
    private boolean unique;
    private AbstractCellModel cellModel;
    private String tooltip;
    private String rangeStr;
    private Object defaultValue;
    /**
     * Boxed, so null means no bound was set. FieldElement maps null to 0 here and to
     * Long.MAX_VALUE for the max.
     */
    private Long minValue;
    private Long maxValue;
    /**
     * DEVICE by default, so nodes are treated as read from the device unless marked otherwise.
     */
    private DataSourceType dataSourceType = DataSourceType.DEVICE;
    private Color background;
    private Color foreground;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public AbstractCellModel getCellModel() {
        return cellModel;
    }

    public void setCellModel(AbstractCellModel cellModel) {
        this.cellModel = cellModel;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getRangeStr() {
        return rangeStr;
    }

    public void setRangeStr(String rangeStr) {
        this.rangeStr = rangeStr;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Long getMinValue() {
        return minValue;
    }

    /**
     * Takes a primitive and autoboxes it, so this setter can never store null.
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public Long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /** Where the cell's data came from; NEW marks a row added here and not yet sent. */
    public DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(DataSourceType dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }
}
