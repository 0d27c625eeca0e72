/*
 * Turns a table cell into a live button that resends a failed command for its row. Each edit
 * builds a fresh button from the row's column 0 and column 1 NameValue entries and wires its click
 * to the IConsoleUserEvent given at construction.
 */
package com.welmerex.biz.anm.consoluser;

import com.welmerex.biz.anm.consoluser.actions.IConsoleUserEvent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ButtonCellEditor extends DefaultCellEditor {

	private Object currentValue;
	private IConsoleUserEvent action;

	public ButtonCellEditor(IConsoleUserEvent action) {
		super(new JTextField());
		this.action = action;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		currentValue = value;
		final JButton button = new JButton(ResourceManager.getMessage(
				this.getClass(), "button.reSentErrCmd"));
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		NameValue neNameValue = (NameValue) tableModel.getValueAt(row, 0);
		// Column 0 must hold a NameValue whose value parses as an integer, or Integer.valueOf
		// throws NumberFormatException before the button is returned.
		final int neId = Integer.valueOf(neNameValue.value);
		NameValue operNameValue = (NameValue) tableModel.getValueAt(row, 1);
		final String oper = operNameValue.value;
		// A true result disables the button, and false keeps it enabled in red; any other value
		// leaves it enabled with default colours.
		if (value instanceof ReSentCmdBean) {
			ReSentCmdBean bean = (ReSentCmdBean) value;

			if (bean.result) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
				button.setForeground(Color.red);
			}
		}
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click sends a one-entry map for this row only, for example {12=oper} when
				// column 0 holds "12".
				Map<Integer, String> neOperMap = new HashMap<Integer, String>();
				neOperMap.put(neId, oper);
				action.reSentErrCmd(neOperMap);

			}
		});
		Color background = table.getBackground();
		button.setBackground(background);
		return button;
	}

	@Override
	public int getClickCountToStart() {
		return 1;
	}

	@Override
	public Object getCellEditorValue() {
		return currentValue;
	}

	@Override
	public boolean stopCellEditing() {
		// The value is never changed here, so the editor is only removed, as on a cancel.
		fireEditingCanceled();
		return true;
	}
}
