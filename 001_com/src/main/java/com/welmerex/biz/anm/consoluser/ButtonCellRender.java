/*
 * Paints the resend-results table: column 3 shows a resend button and the other columns show text.
 * Both branches read the ReSentCmdBean in model column 3 of the row, disabling the button or using
 * black text when result is true, and using red otherwise.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.biz.anm.consoluser.actions.IConsoleUserEvent;
import com.welmerex.component.manager.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ButtonCellRender extends DefaultTableCellRenderer {

	private IConsoleUserEvent callback;

	public ButtonCellRender(IConsoleUserEvent callback) {
		this.callback = callback;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		Object obj = tableModel.getValueAt(row, 3);

		if (column == 3) {
			JButton button = new JButton(ResourceManager.getMessage(
					this.getClass(), "button.reSentErrCmd"));
			// A value that is not a bean leaves an enabled button with default colours; a renderer
			// button only paints and does not receive clicks.
			if (obj instanceof ReSentCmdBean) {
				ReSentCmdBean revsent = (ReSentCmdBean) obj;
				if (revsent.result) {
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
					button.setForeground(Color.red);
				}
			}
			Color background = table.getBackground();
			button.setBackground(background);
			return button;
		} else {
			Component component = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);
			if (obj instanceof ReSentCmdBean) {
				ReSentCmdBean revsent = (ReSentCmdBean) obj;
				if (revsent.result) {
					// super returns this renderer itself, so setting the colour on this also
					// colours the returned component.
					this.setForeground(Color.BLACK);
				} else {
					this.setForeground(Color.red);
				}
			}
			Color background = table.getBackground();
			Color selectBackground = table.getSelectionBackground();
			// Selected rows take the table's selection background, and all others take its normal
			// background.
			if (isSelected) {
				component.setBackground(selectBackground);
			} else {
				component.setBackground(background);
			}
			return component;
		}
	}
}
