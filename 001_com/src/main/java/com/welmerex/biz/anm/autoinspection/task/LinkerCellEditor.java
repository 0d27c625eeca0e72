/*
 * Turns one table column, chosen by the subclass through getRenderColumn, into a clickable link.
 * Activating the link calls the subclass's onHyperLink. A mouse-motion listener on the table and
 * its enclosing scroll pane starts editing the cell under the pointer when that cell's column
 * header matches the render column's name, and cancels editing anywhere else. Moving over the
 * column therefore swaps in the link pane without a click. The latest motion event is kept so the
 * row can be selected when the link fires. Listeners on the pane show the table's popup menu and
 * end editing when the pointer leaves.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.DefaultTcTable;
import com.welmerex.component.topcomponent.MyDefaultTableCellEditor;
import com.welmerex.component.tree.search.HyperEditor;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.openide.util.NbBundle;

public abstract class LinkerCellEditor extends MyDefaultTableCellEditor{
	private Object object;
	private JEditorPane editorPane;
	/**
	 * The anchor has an empty href because clicks are handled by the hyperlink listener, not by
	 * following a URL.
	 */
	private String start = "<html><body><font size=3><center><a href=>";
	private String end = "</a></center></font></body></html>";
	private MouseAdapter editorPaneMouseAdapter = null;
	private MouseAdapter mouseAdapter = null;
	private JTable table;
	private MouseEvent mouseEvent;
	private DefaultTableTopComponent topComponent;
	private int rowValue;
	
	private int colValue;
	public LinkerCellEditor(JTable jTable,DefaultTableTopComponent tableTopComponent) {
		table = jTable;
		topComponent = tableTopComponent;
		editorPane = new JEditorPane();
		editorPane.setBorder(null);
		editorPane.setEditable(false);
		editorPane.getCaret().setSelectionVisible(false);
		editorPane.setFocusable(false);
		editorPane.setContentType("text/html");
		editorPane.addHyperlinkListener(new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent evt) {
				// Editing is cancelled before the row is selected from the last recorded mouse
				// event and onHyperLink runs.
				if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					if (table != null && table.getCellEditor() != null) {
						table.getCellEditor().cancelCellEditing();
					}
					TableUtil.setTableSelectedOnClick(table, mouseEvent);
					onHyperLink();
				}
			}
		});
		mouseAdapter = new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				mouseEvent = e;
				// Motion reported by the scroll pane, outside the table itself, only cancels any
				// edit in progress.
				if (e.getSource() != table) {
					if (table.getCellEditor() != null) {
						table.getCellEditor().cancelCellEditing();
					}
					return;
				}
				if (table != null && table instanceof DefaultTcTable) {
					DefaultTcTable defaultTcTable = (DefaultTcTable) table;
					int row = table.rowAtPoint(e.getPoint());
					int column = table.columnAtPoint(e.getPoint());
					// The header text is compared with the model's name for the render column, so
					// the match follows the column's name rather than its view position.
					String colName = table.getColumnModel().getColumn(column).getHeaderValue().toString();
					String taskName=defaultTcTable.getTableModel()
							.getColumnName(
									getRenderColumn()
							);
					if (colName.equals(taskName) && table.isEnabled()) {
										if (table.getCellEditor() != null) {
											table.getCellEditor().cancelCellEditing();
										}
										// editCellAt calls getTableCellEditorComponent, which puts
										// the link pane over the cell under the pointer.
										table.editCellAt(row, column);
									} else {
										if (table.getCellEditor() != null) {
											table.getCellEditor().cancelCellEditing();
										}
									}
							}
			}
		};
		table.addMouseListener(mouseAdapter);
		table.addMouseMotionListener(mouseAdapter);
		// This local JScrollPane shadows the field, so this.table is needed to reach the JTable.
		JScrollPane table = MiscUtils.lookupParent(this.table,
				JScrollPane.class);
		if (table != null) {
			table.addMouseMotionListener(mouseAdapter);
		}
	}
	public abstract void onHyperLink();
	public abstract int getRenderColumn();
	@Override
	public Component getTableCellEditorComponent(JTable jTable, Object value,
			boolean isSelected, int row, int column) {
		object = value;
		rowValue = row;
		colValue = column;
		// The pane is reused for every cell, so its listener is added only once; rowValue and
		// colValue are updated on each call so the popup always targets the current cell.
		if (editorPaneMouseAdapter == null) {
			editorPaneMouseAdapter = new MouseAdapter() {
				public void mouseExited(MouseEvent e) {
					super.mouseExited(e);
					if (jTable.getCellEditor() != null) {
						jTable.getCellEditor().cancelCellEditing();
					}
				}
				public void mousePressed(MouseEvent e) {
					// The popup trigger is checked on both press and release because platforms
					// differ on which event carries it.
					if (!e.isPopupTrigger()) {
						return;
					}
					TreeTableMouseAdapter.showPopupMenu(e, rowValue,
							colValue,table,
							topComponent.getTableMenuPath(), false);
				}

				public void mouseReleased(MouseEvent e) {
					if (!e.isPopupTrigger()) {
						return;
					}
					TreeTableMouseAdapter.showPopupMenu(e, rowValue,
							colValue,table,
							topComponent.getTableMenuPath(), false);
				}
			};
			editorPane.addMouseListener(editorPaneMouseAdapter);
			editorPane.addMouseMotionListener(editorPaneMouseAdapter);
		}
		// The link text comes from the render column of this row, not from value. A non-String
		// shows an empty cell without a tooltip.
		Object nameValue = getRealValue(jTable, row, getRenderColumn());
		if (nameValue != null && nameValue instanceof String) {
			editorPane.setText(start + nameValue + end);
			editorPane.setToolTipText(NbBundle.getBundle(
					HyperEditor.class).getString("locateTo") + (String)nameValue);
		} else {
			editorPane.setText(start + end);
			editorPane.setToolTipText(null);
		}
		// The colors come from the table passed to the constructor, not from the jTable argument.
		if (isSelected) {
			editorPane.setBackground(table.getSelectionBackground());
		} else {
			editorPane.setBackground(table.getBackground());
		}
		return editorPane;
	}
	/**
	 * Returns the value given to the editor unchanged, so hovering and clicking never alter the
	 * model.
	 */
	public Object getCellEditorValue() {
		return object;
	}

}
