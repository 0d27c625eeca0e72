/*
 * Supplies cell styles for the backup power table. The supply-mode column gets an icon and a
 * tooltip chosen from the row's mode, and every other cell gets a plain left-aligned style with a
 * blank icon. One style object for the supply-mode column is reconfigured on each call.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.Font;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import lanmeza.powerstate.PowerInfo;

/**
 * 备用电源情况列表的表格样式
 * 
 * @see com.jidesoft.grid.TableStyleProvider
 */
public class PowerManageTableStyleProvider implements TableStyleProvider {

	
	protected static final Icon ICON_BLANK = CellStyle.EMPTY_ICON;
	// 图标列表
	protected Map<Integer, DefaultTableStyleProvider.IconEntry> iconMap;

	private CellStyle cellStyleNormal;
	private PowerInfoTableModel tableModel;
	private CellStyle cell;
	
	/**
	 * Matches PowerInfoTableModel.COLUMN_SUPPLY_MODE.
	 */
	private static final int COLUMN_SUPPLY_MODE = 2;

	//构造函数
	public PowerManageTableStyleProvider(PowerInfoTableModel tbModel){
		this.tableModel = tbModel;
		cellStyleNormal = new CellStyle();
		cellStyleNormal.setIcon(ICON_BLANK);
		cellStyleNormal.setFontStyle(Font.PLAIN);
		cellStyleNormal.setHorizontalAlignment(SwingConstants.LEFT);
		
		cell = new CellStyle();
		cell.setFontStyle(Font.PLAIN);
		cell.setHorizontalAlignment(SwingConstants.LEFT);
	}
	
	/**
	 * 依据参数中的表格当前设置和选择状态，和给定的行列对其单元的样式进行设置，并返回样式。
	 */
	@Override
	public CellStyle getCellStyleAt(JTable jtable, int rowIndex, int columnIndex){
		//如果是供电方式列
		if(columnIndex == COLUMN_SUPPLY_MODE){
			// Once the table is sorted the view row can differ from the model row, so it is mapped
			// back before the record is looked up.
			int actualRow = TableModelWrapperUtils.getActualRowAt(jtable.getModel(), rowIndex);
			PowerInfo powerInfo = tableModel.getRowData(actualRow);
			if(powerInfo == null){
				// Rows with no record fall back to the plain style.
				return cellStyleNormal;
			}
			// Same rule as the model's text: 0 selects the mains icon and tooltip, and any other
			// value selects the battery ones.
			if(powerInfo.supplyMode == 0){
				cell.setIcon(IconFactory.getImageIcon(PowerIcon.ELECTRICITY));
				cell.setToolTipText(ResourceManager.getBundle(PowerManageTableStyleProvider.class).getString("electricity"));
			}else{
				cell.setIcon(IconFactory.getImageIcon(PowerIcon.STANDBY_BATTERY));
				cell.setToolTipText(ResourceManager.getBundle(PowerManageTableStyleProvider.class).getString("battery"));
			}
			// The same instance is returned for every supply-mode cell, so it holds only the last
			// row's settings.
			return cell;
		}

		return cellStyleNormal;
	}
}
