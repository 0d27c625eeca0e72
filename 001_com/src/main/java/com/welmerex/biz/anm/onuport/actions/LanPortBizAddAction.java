/*
 * Provides a context menu action that adds rows to the table of a port service view. The menu
 * system calls createContextAwareInstance, which builds a fresh action bound to the table in the
 * lookup. That action is enabled only when the underlying IAddRow model still has free rows and,
 * for a PortBizTableModel, its provider's isRmsStateEnable is false. When run, it reads the NE id
 * from the data provider of the enclosing ONUPortBizTopComponent. It then asks an AddRowDialog how
 * many rows to add, within the model's available count, and adds them in one batch or singly.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.tablemodel.IAddRow;
import com.welmerex.biz.anm.onuport.tablemodel.PortBizTableModel;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class LanPortBizAddAction extends AbstractAction implements ContextAwareAction
{
	/**
	 * Set only on instances made by createContextAwareInstance; an instance from the no-argument
	 * constructor keeps it null.
	 */
	private JTable table;
	public LanPortBizAddAction()
	{
		putValue(NAME, ResourceManager.getMessage(AddLANPortBizAction.class, "add"));
	}
	
	public void actionPerformed(ActionEvent e)
	{
		ONUPortBizTopComponent tc = MiscUtils.lookupParent(table,
				ONUPortBizTopComponent.class);
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc.getDataProvider();
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel());
		if(tableModel instanceof IAddRow)
		{
			IAddRow model = (IAddRow) tableModel;
			int rowCount = model.getAvailableRowCount();
			AddRowDialog dialog = new AddRowDialog(rowCount, dataProvider.getOntBean().getNeId());
			int availableRow = dialog.showDialog();
			// For example, 40 goes to addBatchRow(40) and 5 goes to addRow(5); zero or a negative
			// result adds nothing.
			if(availableRow > 32){
				model.addBatchRow(availableRow);
			}else if(availableRow > 0){
				model.addRow(availableRow);
			}
		}
	}
	
	public Action createContextAwareInstance(Lookup actionContext){
		LanPortBizAddAction action = new LanPortBizAddAction();
		action.table = actionContext.lookup(JTable.class);
		boolean isEnable = true;
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(action.table.getModel());
		if(tableModel instanceof PortBizTableModel){
			PortBizTableModel portBizTableModel = (PortBizTableModel) tableModel;
			ONUBizDataProvider provider = portBizTableModel.getDataProvider();
			if(provider.isRmsStateEnable()){
				isEnable = false;
			}
		}
		// Non-short-circuit AND: both checks are evaluated, and the action is enabled only when
		// both are true.
		action.setEnabled(isActionEnable(action.table) & isEnable);
		return action;
	}
	
	private boolean isActionEnable(JTable table)
	{
		if (table != null)
		{
			TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel());
			if(tableModel != null && tableModel instanceof IAddRow)
			{
				IAddRow model = (IAddRow) tableModel;
				// True only while at least one more row can be added.
				return (model.getAvailableRowCount()>0) ? true : false;
			}
		}
		// A null table, or a model that does not implement IAddRow, leaves the action enabled as
		// far as this check goes.
		return true;
	}
}
