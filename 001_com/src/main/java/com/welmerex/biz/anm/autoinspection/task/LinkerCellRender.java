/*
 * Draws a cell's String value as blue, centered HTML text in one shared, non-editable JEditorPane.
 * Selected rows get the table's selection background.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.component.topcomponent.MyDefaultTableCellRender;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JTable;

public class LinkerCellRender  extends MyDefaultTableCellRender{
	private JEditorPane editorPane;
	private String start = "<html><body><font color=blue><center>";
	private String end = "</center></font></body></html>";
	public LinkerCellRender() {
		editorPane = new JEditorPane();
		editorPane.setBorder(null);
		editorPane.setEditable(false);
		editorPane.getCaret().setSelectionVisible(false);
		editorPane.setFocusable(false);
		editorPane.setContentType("text/html");
	}

	public Component getTableCellRendererComponent(JTable jTable, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A null or non-String value shows an empty cell.
		if (value != null && value instanceof String) {
			editorPane.setText(start + value + end);
		} else {
			editorPane.setText(start + end);
		}
		// The same pane is returned for every cell, so its background must be set again on every
		// call.
		if (isSelected) {
			editorPane.setBackground(jTable.getSelectionBackground());
		} else {
			editorPane.setBackground(jTable.getBackground());
		}
		return editorPane;
	}

}
