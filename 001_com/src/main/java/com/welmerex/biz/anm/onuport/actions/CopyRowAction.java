/*
 * Copies a whole model row into PasteAction's static fields, tagged "row:" plus the table's
 * identity client property. The factory enables the action only when exactly one row is selected.
 * actionPerformed, however, uses the clicked view row stored by the mouse adapter rather than the
 * selection, and maps it to the model row.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.component.manager.ResourceManager;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class CopyRowAction extends AbstractAction implements ContextAwareAction {

	private JTable table;

	public CopyRowAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				AddLANPortBizAction.class, "copyRow"));
	}

	public void actionPerformed(ActionEvent e) {
		Object objRow = table
				.getClientProperty("TreeTableMouseAdapter:ClickRow");
		int row = Integer.valueOf(objRow.toString());// row是view row;
		if (row < 0) {
			return;
		}
		DefaultTableModel tableModel = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());// tableModel是actual
		int actualRow = TableModelWrapperUtils.getActualRowAt(
				table.getModel(), row); // actualRow是actual
		// getDataVector holds one Vector per model row, so the element at actualRow is the full
		// list of that row's cell values.
		Vector<Object> vecObjs = (Vector<Object>) (tableModel.getDataVector()
				.get(actualRow));
		PasteAction.OBJ_TYPE = "row:" + table.getClientProperty("identity");
		PasteAction.OBJ_TO_PASTE = vecObjs;
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		CopyRowAction action = new CopyRowAction();
		action.table = actionContext.lookup(JTable.class);
		action.setEnabled(action.table.getSelectedRowCount() == 1);
		return action;
	}

}
