/*
 * Removes the selected rows from a table's DefaultTableModel. The action is enabled only while at
 * least one row is selected.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

/**
 * 删除Trunk的Action
 * 
 */
public class DeleteTrunkAction extends AbstractFHTableAction {

	public DeleteTrunkAction(){
		putValue(Action.NAME, ResourceManager.getMessage(getClass(), "DeleteTrunkAction"));//删除
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JTable table = getTable();
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		int [] selectRowIndexs = table.getSelectedRows();
		// Walks the selection from last to first, converting each view index to a model index, so
		// earlier removals do not shift rows still to be removed. For example, view rows 1 and 3
		// are removed as 3, then 1.
		for(int i=selectRowIndexs.length-1;i>=0;i--){
			int selectRowIndex = table.convertRowIndexToModel(selectRowIndexs[i]);
			model.removeRow(selectRowIndex);
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		Action action = super.createContextAwareInstance(actionContext);
		// The enabled state is fixed when the context instance is created, from the selection at
		// that moment.
		action.setEnabled(getTable().getSelectedRowCount()>0);
		return action;
	}

}
