/*
 * Two-column suggestion table. Column 0 is a grey label column 200 to 300 pixels wide, and column
 * 1 shows each cell's text with a multi-line tooltip built by InspectionUtil.getTipsString.
 * initData swaps in a new model built from template errors, and the typed setModel installs the
 * widths and renderers each time.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.task.result.MultiLineToolTip;
import com.welmerex.interfaces.anm.inspection.CheckTemplateError;
import com.welmerex.topo.propertygrid.renderer.DefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SuggestionTable extends JTable{
	private static final int ROW_HEIGHT = 20;
	private SuggestionTableModel model;
	/**
	 * 获取界面模型数据
	 */
	public SuggestionTableModel getModel(){
		// The field is still null while the JTable constructor calls getModel, so the super model
		// is cast instead.
		return model != null ? model : (SuggestionTableModel) super.getModel();
	}
	
	public void setModel(SuggestionTableModel model){
		this.model = model;
		super.setModel(model);
		// Widths and renderers are set here because a new model rebuilds the columns. The
		// constructor's super(dm) calls JTable.setModel(TableModel), not this overload, so a table
		// gets them only after setModel or initData.
		getColumnModel().getColumn(0).setMaxWidth(300);
		getColumnModel().getColumn(0).setMinWidth(200);
		//标识列
		getColumnModel().getColumn(0).setCellRenderer(new SuggetionCell());
		//提示ToolTip
		getColumnModel().getColumn(1).setCellRenderer(new TooltipRenderer());
		updateUI();
	}
	
	
    
    public SuggestionTable()  {
        this(new SuggestionTableModel());
    }

    /**
     * 构造函数
     * @param dm 数据模型
     */
    public SuggestionTable(SuggestionTableModel dm) {
        super(dm);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        setRowHeight(ROW_HEIGHT);
        model = dm;
    }

	/**
	 * 初始化表格数据
	 * @param checkTemplateErrors
	 * @param isDefault
	 */
	public void initData(List<CheckTemplateError> checkTemplateErrors, boolean isDefault) {
		this.setModel(new SuggestionTableModel(checkTemplateErrors, isDefault));
	}
    
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		return super.getCellRenderer(row, column);
	}
	
	private class SuggetionCell extends DefaultCellRenderer{
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if(column == 0){
				setBackground(Color.LIGHT_GRAY);
			}
			// The value must be non-null because its text is read directly; the grey background
			// applies only to column 0, the one column this renderer is installed on.
			setToolTipText(InspectionUtil.getTipsString(value.toString()));
            setText(value.toString());
    		return this;
		}
	}
	
	private class TooltipRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable aTable,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Empty or null cells get no tooltip.
			if (value != null && !value.toString().isEmpty()) {
				// 为当前cell中的字符串设置多行提示
				setToolTipText(InspectionUtil.getTipsString(value.toString()));
			} else {
				// One renderer instance is reused for many cells, so the previous cell's tooltip
				// has to be cleared.
				setToolTipText(null);
			}
			return super.getTableCellRendererComponent(aTable, value,
					isSelected, hasFocus, row, column);
		}
	}
	
	@Override
	public JToolTip createToolTip() {
		// Every tooltip this table shows uses MultiLineToolTip.
		return new MultiLineToolTip();
	}
}
