/*
 * Gives column 0 of table 0 in config 18013 a custom cell model, so its time is edited and shown
 * as yyyy-MM-dd HH:mm:ss text. initConfigData runs the base setup first. It then marks the field
 * CUSTOM and attaches an editor and a renderer that share one SimpleDateFormat.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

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

public class EdfaTimeExtraHandle extends AbstractExtraHandle {
	
	private static final int SYSTEM_TIME_COL = 0;// 系统时间列，编辑框显示格式特殊  

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
	@Override
	// 该event处理类处理的业务ID
	public int[] getConfigIds() {
		
		return new int[] { 18013 };
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			 BusinessBean configuration) {
		super.initConfigData(pageData, pageElement, configuration);
	    
	    FieldElement fieldElementSystemCol =  getFieldElement(0, SYSTEM_TIME_COL);
	    // 接下来指定Col字段的Style风格是CUSTOM自定义 
	    fieldElementSystemCol.setStyle(FieldStyle.CUSTOM);
	    // Declared final so that both anonymous classes below can share this one formatter.
	    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);

	    // 时间编辑框显示特殊处理
	    TimeCellEditor cellEditor = new TimeCellEditor(new DateTextField(DATE_FORMAT, 2))
	    {
	    	
			@Override
			public Object getCellEditorValue() {
				// Hands the table the formatted string instead of the editor's own value, so the
				// cell stores text in this pattern.
				return simpleDateFormat.format(super.getCellEditorValue());
			}};
			
			TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer(){

				@Override
				public Component getTableCellRendererComponent(
						JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					// Only Date values are reformatted; strings and other values pass to the
					// default renderer as they are.
					if (value instanceof Date) {
						   value = simpleDateFormat.format((Date) value);
					}
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}};
	    // 这里执行AbstractCellModel的子类CustomCellModel，自定义一个渲染器模型
	    CustomCellModel customCellModel = new CustomCellModel();
	    // 将自定义编辑器传递给渲染器模型
	    customCellModel.setCellEditor(cellEditor);
	    customCellModel.setCellRenderer(tableCellRenderer);
	    // 为系统时间列指定自定义好的cellModel绘制模型
	    fieldElementSystemCol.setCellModel(customCellModel);

	}
}
