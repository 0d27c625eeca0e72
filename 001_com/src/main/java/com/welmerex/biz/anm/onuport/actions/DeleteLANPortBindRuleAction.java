/*
 * Deletes the selected rows of a LAN port bind rule table. The factory enables the action when at
 * least one row is selected. actionPerformed converts each selected view row to its model row and
 * passes the whole array to the model's deleteRows in one call.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.component.manager.ResourceManager;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class DeleteLANPortBindRuleAction extends AbstractAction implements ContextAwareAction {

	private JTable table;
	public DeleteLANPortBindRuleAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				DeleteLANPortBindRuleAction.class, "delete"));
	}

	public void actionPerformed(ActionEvent e) {
		LANPortBindRuleTableModel tableModel = (LANPortBindRuleTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length == 0) {
			return;
		}
		
		// Selection indices are view rows, which differ from model rows once the table is sorted
		// or filtered. For example, view row 0 may be model row 4, so each index is mapped before
		// deletion.
		int[] actualRows = new int[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++){
			actualRows[i] = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectedRows[i]);
		}
		tableModel.deleteRows(actualRows);
	}
	
	public Action createContextAwareInstance(Lookup actionContext) {
		DeleteLANPortBindRuleAction action = new DeleteLANPortBindRuleAction();
		 //得到所操作的表格
		action.table = actionContext.lookup(JTable.class);
		action.setEnabled(action.table.getSelectedRowCount() != 0);
		return action;
	}
	
}
