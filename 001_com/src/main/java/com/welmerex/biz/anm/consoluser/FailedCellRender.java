/*
 * Colours a text cell by the resend result of its row: black for true and red for false, over the
 * selection background or the table background.
 */
package com.welmerex.biz.anm.consoluser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FailedCellRender extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component component = super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		// Model column 3, mapped to its view index, must hold a ReSentCmdBean in every row. The
		// value is cast without a check, so null or another type fails here.
		ReSentCmdBean reSentCmdBean = (ReSentCmdBean) table.getValueAt(row,
				table.convertColumnIndexToView(3));
		if(reSentCmdBean.result){
			setForeground(Color.BLACK);
		}else{
			setForeground(Color.red);
		}
		Color background = table.getBackground();
		Color selectBackground = table.getSelectionBackground();
		if (isSelected) {
			component.setBackground(selectBackground);
		} else {
			component.setBackground(background);
		}
		return component;
	}
}
