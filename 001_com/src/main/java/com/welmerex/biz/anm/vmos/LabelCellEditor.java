/*
 * Cell editor that shows the cell value as a blue, centered HTML link in one shared, read-only
 * editor pane. Activating the link cancels editing on the host component's table and passes the
 * value's text to showVmosDetail. The pointer leaving the pane also cancels editing, so the editor
 * stays up only while the pointer is over the cell.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.topcomponent.MyDefaultTableCellEditor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;

/**
 * 超链接列编辑器
 */
public class LabelCellEditor extends MyDefaultTableCellEditor {

	private Object object;
	private JEditorPane editorPane;
	private String start = "<html><body><font color=blue><center><a href=>";
	private String end = "</a></center></font></body></html>";
	private MouseAdapter mouseAdapter;
	private VmosResultTopComponent vrtc;

	public LabelCellEditor(VmosResultTopComponent vrtc) {
		super();
		this.vrtc = vrtc;
		editorPane = new JEditorPane();
		editorPane.setBorder(null);
		editorPane.setEditable(false);
		editorPane.getCaret().setSelectionVisible(false);
		editorPane.setFocusable(false);
		editorPane.setOpaque(false);
		editorPane.setContentType("text/html");
		if (mouseAdapter == null) {
			mouseAdapter = new MouseAdapter() {

				@Override
				public void mouseExited(MouseEvent e) {
					super.mouseExited(e);
					// Checks for a current editor first, because editing may already have ended
					// when the pointer leaves.
					if (vrtc.getVmosTable().getCellEditor() != null) {
						vrtc.getVmosTable().getCellEditor().cancelCellEditing();
					}
				}

			};
			editorPane.addMouseListener(mouseAdapter);
			editorPane.addMouseMotionListener(mouseAdapter);
		}
		editorPane.addHyperlinkListener(evt -> {
			// Only a click (ACTIVATED) acts; ENTERED and EXITED events are ignored. Editing is
			// cancelled before the detail opens, and the text comes from the object stored by the
			// last getTableCellEditorComponent call.
			if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				vrtc.getVmosTable().getCellEditor().cancelCellEditing();
				vrtc.showVmosDetail(getCellEditorValue().toString());
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// String concatenation turns a null value into the text null.
		editorPane.setText(start + value + end);
		this.object = value;
		if (isSelected) {
			editorPane.setBackground(table.getSelectionBackground());
		} else {
			editorPane.setBackground(table.getBackground());
		}

		return editorPane;
	}

	/**
	 * Returns the value as it was received, so ending the edit hands back the same object.
	 */
	@Override
	public Object getCellEditorValue() {

		return object;
	}

}
