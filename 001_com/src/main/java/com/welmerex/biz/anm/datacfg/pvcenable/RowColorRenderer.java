/*
 * Paints the editable PVC enable column light green and leaves other cells with the default
 * background.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class RowColorRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// 通过column来控制着色的内容，值必须是允许修改的值才有颜色
		Color bgColor = new Color(230, 250, 230);
		if (column == PvcEnableTableModel.PVCENABLE_COL) {
			this.setBackground(bgColor);
		} else {
			// Swing reuses one renderer for every cell, so the colour must be reset here, or the
			// green would carry over to other columns.
			this.setBackground(null);
		}
		return super.getTableCellRendererComponent(t, value, isSelected,
				hasFocus, row, column);
	}
}
