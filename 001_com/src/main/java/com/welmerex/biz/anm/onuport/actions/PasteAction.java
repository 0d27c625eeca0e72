/*
 * Provides a context menu action that pastes a copied row or cell into the selected rows of a
 * table. The copied value and its type key live in the package-level static fields OBJ_TO_PASTE
 * and OBJ_TYPE. The key is a "row:" or "cell:" prefix plus the source table's "identity" client
 * property, with the model column appended for cells. createContextAwareInstance records the
 * selected model rows and column and enables the action only when the key matches this table, and
 * this column for cells. actionPerformed then writes only into editable cells.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class PasteAction extends AbstractAction implements ContextAwareAction
{

	public static final String TABLE_PRO_IDENTITY = "identity";
	public static final String OBJ_TYPE_ROW_PREFIX = "row:";
	public static final String OBJ_TYPE_CELL_PREFIX = "cell:";

	/**
	 * Shared by every instance in the package; null means nothing has been copied, which disables
	 * paste.
	 */
	static String OBJ_TYPE =null;
	static Object OBJ_TO_PASTE = null;

	private DefaultTableModel tableModel;
	private int[] actualRows;
	private int actualCol;

	public PasteAction()
	{
		putValue(NAME, ResourceManager.getMessage(AddLANPortBizAction.class, "paste"));
	}

	public void actionPerformed(ActionEvent e)
	{
		if (OBJ_TYPE == null)
		{
			return;
		}
		for (int actualRow : actualRows)
		{
			if (OBJ_TYPE.startsWith(OBJ_TYPE_ROW_PREFIX))
			{
				// Each editable column i of the target row gets element i of the stored vector, so
				// the stored vector needs at least as many elements as the row.
				Vector<Object> vecNewObjs = (Vector<Object>) OBJ_TO_PASTE;
				Vector<Object> vecOldObjs = (Vector<Object>) tableModel.getDataVector()
						.get(actualRow);
				for (int i = 0; i < vecOldObjs.size(); i++)
				{
					if (tableModel.isCellEditable(actualRow, i))
					{
						vecOldObjs.setElementAt(vecNewObjs.get(i), i);
					}
				}
				// The data vector was changed directly, so the update event has to be fired here
				// for the view to repaint.
				tableModel.fireTableRowsUpdated(actualRow, actualRow);
			}
			else if (OBJ_TYPE.startsWith(OBJ_TYPE_CELL_PREFIX))
			{
				if (tableModel.isCellEditable(actualRow, actualCol))
				{
					// setValueAt fires its own change event, so none is fired by hand here.
					tableModel.setValueAt(OBJ_TO_PASTE, actualRow, actualCol);
				}
			}
		}
	}

	public Action createContextAwareInstance(Lookup actionContext)
	{
		PasteAction action = new PasteAction();
		JTable table = actionContext.lookup(JTable.class);
		if (OBJ_TYPE == null)
		{
			action.setEnabled(false);
			return action;
		}
		action.actualRows = TableUtil.getActualSelectedRows(table);
		action.tableModel = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table
				.getModel());
		if (action.actualRows.length == 0)
		{
			action.setEnabled(false);
			return action;
		}
		if (OBJ_TYPE.startsWith(OBJ_TYPE_ROW_PREFIX))
		{
			String tmp = OBJ_TYPE_ROW_PREFIX + table.getClientProperty(TABLE_PRO_IDENTITY);
			action.setEnabled(OBJ_TYPE.equals(tmp));
		}
		else if (OBJ_TYPE.startsWith(OBJ_TYPE_CELL_PREFIX))
		{
			// The clicked view column comes from a client property set by the tree table mouse
			// adapter and is mapped to a model column. For example, identity "biz" with model
			// column 3 must match the key "cell:biz3".
			int col = Integer.valueOf(table.getClientProperty("TreeTableMouseAdapter:ClickCol")
					.toString());
			action.actualCol = TableModelWrapperUtils.getActualColumnAt(table.getModel(), col);
			String tmp = OBJ_TYPE_CELL_PREFIX + table.getClientProperty(TABLE_PRO_IDENTITY)
					+ action.actualCol;
			if (col < 0 || !OBJ_TYPE.equals(tmp))
			{
				action.setEnabled(false);
				return action;
			}

			// Enabled when at least one selected row has this cell editable.
			boolean isAllUnEditable = true;
			for (int row : action.actualRows)
			{
				boolean b = action.tableModel.isCellEditable(row, action.actualCol);
				if (b)
				{
					isAllUnEditable = false;
					break;
				}
			}
			action.setEnabled(!isAllUnEditable);
			return action;
		}
		// A key with neither prefix leaves the action enabled, since that is the default state of
		// AbstractAction.
		return action;
	}

}
