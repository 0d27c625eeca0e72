/*
 * Copies one table cell into PasteAction's static fields. The factory reads the view row and
 * column that a mouse adapter stored as table client properties and maps them to model indices. It
 * disables the action when no click row is recorded or either view index is negative.
 * actionPerformed stores the cell value and a tag built from the table's identity property and the
 * model column.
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

public class CopyCellAction extends AbstractAction implements ContextAwareAction {

	private JTable table;
	private DefaultTableModel tableModel;
	/**
	 * These are model-side indices. They stay at 0 in a constructor-built instance and are set
	 * only by createContextAwareInstance.
	 */
	private int actualRow;
	private int actualCol;

	public CopyCellAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				AddLANPortBizAction.class, "copyCell"));
	}

	public void actionPerformed(ActionEvent e) {
		if (actualRow < 0 || actualCol < 0) {
			return;
		}

		Vector<Object> vecObjs = (Vector<Object>) (tableModel.getDataVector()
				.get(actualRow));
		// The tag joins "cell:", the identity and the column, e.g. identity lan with column 3
		// gives cell:lan3.
		PasteAction.OBJ_TYPE = "cell:" + table.getClientProperty("identity")
				+ actualCol;
		PasteAction.OBJ_TO_PASTE = vecObjs.get(actualCol);
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		CopyCellAction action = new CopyCellAction();
		action.table = actionContext.lookup(JTable.class);
		Object objRow = action.table
				.getClientProperty("TreeTableMouseAdapter:ClickRow");
		if (objRow == null) {
			action.setEnabled(false);
		} else {
			int row = Integer.valueOf(objRow.toString());
			int col = Integer.valueOf(action.table.getClientProperty(
					"TreeTableMouseAdapter:ClickCol").toString());
			action.tableModel = (DefaultTableModel) TableModelWrapperUtils
					.getActualTableModel(action.table.getModel());
			action.actualRow = TableModelWrapperUtils.getActualRowAt(
					action.table.getModel(), row);
			action.actualCol = TableModelWrapperUtils.getActualColumnAt(
					action.table.getModel(), col);
			action.setEnabled(row > -1 && col > -1);
		}
		return action;
	}

}
