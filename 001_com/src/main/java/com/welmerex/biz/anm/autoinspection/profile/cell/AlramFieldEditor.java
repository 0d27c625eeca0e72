/*
 * A table cell editor and renderer for an alarm-type cell whose value is a comma-separated id
 * string. Both methods feed the cell value to an AlarmSelectBox via initData, and when there is a
 * value they set a tooltip built by InspectionUtil from the shown names. Editing stops when the
 * editing box reports a confirmed dialog choice, and the edited value is the box's id string.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One AlarmSelectBox serves as the editor and another as the renderer. Each call reloads it from the cell value.
 */
public class AlramFieldEditor extends AbstractCellEditor implements TableCellEditor,TableCellRenderer {
	private AlarmSelectBox selectBox = new AlarmSelectBox();
	private AlarmSelectBox renderBox = new AlarmSelectBox();
	/**
	 * A read-only parameter only greys both boxes; it does not disable the button.
	 */
	public AlramFieldEditor(CheckItemParam checkItemParam) {
		if(checkItemParam.isbReadOnly()) {
			selectBox.setBackground(Color.LIGHT_GRAY);
			renderBox.setBackground(Color.LIGHT_GRAY);
		}
		// The box fires only after a confirmed choice, so cancelling the dialog leaves editing
		// open.
		selectBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}
	
	/**
	 * Returns the id string from initData, or from the last confirmed dialog if there was one.
	 */
	@Override
	public Object getCellEditorValue() {
		return selectBox.getSelectedIdsString();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		isSelected = true;
		// A null value reaches initData as null, which clears the stored ids; any other value is
		// converted with String.valueOf.
		selectBox.initData(value == null ? null : String.valueOf(value));
		if(value == null || value.toString().isEmpty()) {
			selectBox.setToolTipText(null);
		} else {
			selectBox.setToolTipText(InspectionUtil.getTipsString(selectBox.getValues()));
		}
		return selectBox;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,  boolean isSelected, boolean hasFocus, int row, int column) {
		// A separate box is used for rendering, so painting other cells does not reset the box
		// being edited.
		renderBox.initData(value == null ? null : String.valueOf(value));
		if(value == null || value.toString().isEmpty()) {
			renderBox.setToolTipText(null);
		} else {
			renderBox.setToolTipText(InspectionUtil.getTipsString(renderBox.getValues()));
		}
		return renderBox;
	}

}
