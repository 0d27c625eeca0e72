/*
 * Makes the system-time column (column 2 of table 0) show and edit times as text in the yyyy/MM/dd
 * HH:mm:ss pattern for configs 17201 and 17428. After the parent initialisation, the field gets a
 * custom style and a cell model that pairs an editor with a renderer. Both use one formatter, so
 * the editor's output and the rendered text match.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.table.cellcomponent.TimeCellEditor;
import com.welmerex.component.text.DateTextField;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.CustomCellModel;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * #功能简介：系统基本信息外挂类
 */
public class SystemBasicInfoExtraHandle extends AbstractExtraHandle {
	private static final int SYSTEM_TIME_COL = 2;
	private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	@Override
	public int[] getConfigIds() {
		return new int[] { 17201, 17428 };
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);

		// Row index 0 and the column constant pick the time field; its cell model is replaced at
		// the end of this method.
		FieldElement sysTimeField = this.getFieldElement(0, SYSTEM_TIME_COL);
		sysTimeField.setStyle(FieldStyle.CUSTOM);
		// One formatter instance is captured by both anonymous classes below, so edited and
		// displayed values share the same pattern.
		SimpleDateFormat timeFormat = new SimpleDateFormat(DATE_FORMAT);
		TimeCellEditor timeEditor = new TimeCellEditor(new DateTextField(DATE_FORMAT, 2)) {
			@Override
			public Object getCellEditorValue() {
				// The editor hands back formatted text rather than the raw value from the date
				// text field, so the value written into the cell is a String.
				return timeFormat.format(super.getCellEditorValue());
			}
		};
		TableCellRenderer timeRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				// Only Date values are reformatted; anything else, such as the String returned by
				// the editor, is shown unchanged by the default renderer.
				if (value instanceof Date) {
					value = timeFormat.format((Date)value);
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};
		CustomCellModel timeCellModel = new CustomCellModel();
		timeCellModel.setCellEditor(timeEditor);
		timeCellModel.setCellRenderer(timeRenderer);
		sysTimeField.setCellModel(timeCellModel);
	}
}
