/*
 * Describes how one table column is shown and edited: its name, field style, width, numeric
 * bounds, default value, selectable items and tooltip. Without any setter calls a column is STRING
 * style, 150 wide and editable, while the bounds, default value, item range and tooltip stay null.
 */
package com.welmerex.biz.anm.onupreconfig.bean;

import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;

/**
 *<b>类说明:</b>
 *<pre>
 * 表格操作界面的列信息bean
 *</pre>
 */
public class PropertyBean{
	private String propertyName;
	private FieldStyle style=FieldStyle.STRING;
	private Integer width=150;
	/**
	 * Boxed so that null can mean no bound; the setters take a primitive long, so once a bound is
	 * set it cannot be cleared back to null through them.
	 */
	private Long maxValue;
	private Long minValue;
	private Object defaultValue;
	private List<SelectItem> itemRange;
	private String tooltip;
	private boolean editable=true;
	public FieldStyle getStyle() {
		return style;
	}
	public void setStyle(FieldStyle style) {
		this.style = style;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
	public List<SelectItem> getItemRange() {
		return itemRange;
	}
	public void setItemRange(List<SelectItem> itemRange) {
		this.itemRange = itemRange;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public Long getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}
	public Long getMinValue() {
		return minValue;
	}
	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}

	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getTooltip() {
		return tooltip;
	}
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
	public Integer getWidth() {
		return width;
	}
	/**
	 * Unlike the bound setters, this takes a boxed value, so a null width can be stored.
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	


}
