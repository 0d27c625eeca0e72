/*
 * Deletes the selected rows of a LAN port business table. Each selected view row is mapped to its
 * model row, and the model's deleteRows is called once. The factory enables the action only when
 * at least one row is selected. If the table sits inside an ONUPortBizTopComponent, that
 * component's data provider must also not report RMS state enabled.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBizTableModel;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class DeleteLANPortBizAction extends AbstractAction implements ContextAwareAction {

	private JTable table;
	public DeleteLANPortBizAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				AddLANPortBizAction.class, "delete"));
	}

	public void actionPerformed(ActionEvent e) {
		LANPortBizTableModel tableModel = (LANPortBizTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
		int[] selectedRows = table.getSelectedRows();
		if (selectedRows.length == 0) {
			return;
		}
		
		// The model indices are collected into one array so that deleteRows receives every row to
		// remove in a single call.
		int[] actualRows = new int[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++){
			actualRows[i] = TableModelWrapperUtils.getActualRowAt(table.getModel(), selectedRows[i]);
		}
		tableModel.deleteRows(actualRows);
	}
	
	public Action createContextAwareInstance(Lookup actionContext) {
		DeleteLANPortBizAction action = new DeleteLANPortBizAction();
		 //得到所操作的表格
		action.table = actionContext.lookup(JTable.class);
		boolean isEnable=true;		
		ONUPortBizTopComponent tc=MiscUtils.lookupParent(action.table, ONUPortBizTopComponent.class);
		// Without an enclosing top component the RMS check is skipped, and the selection count
		// alone decides.
		if (tc!=null){
			ONUBizDataProvider provider=(ONUBizDataProvider)tc.getDataProvider();
			isEnable &= provider.isRmsStateEnable()==false;
		}
		isEnable &= (action.table.getSelectedRowCount() != 0);
		action.setEnabled(isEnable);
		return action;
	}
	
}
