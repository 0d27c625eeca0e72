/*
 * Adds a batch-modify menu entry for a port table. The factory takes the JTable from the lookup
 * and unwraps its model. If the model is one of four port table model types and its data provider
 * reports RMS state enabled, the factory returns the action disabled. When invoked, the action
 * unwraps the model again and, if it implements IColumnInfoProvider, opens a BatchModifyDialog
 * over that model and the table.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.tablemodel.E1PortTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasic5516V4TableModel;
import com.welmerex.biz.anm.onuport.tablemodel.PortBizTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.VoicePortTableModel;
import com.welmerex.component.batchmodifyex.BatchModifyDialog;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class BatchModifyAction extends AbstractAction implements ContextAwareAction {

	/**
	 * The constructor leaves this null; only createContextAwareInstance fills it from the lookup,
	 * and actionPerformed reads its model.
	 */
	public JTable table;
	
	public BatchModifyAction() {
		this.putValue(Action.NAME, NbBundle.getMessage(
				AddLANPortBizAction.class, "batchModify"));
	}

	public void actionPerformed(ActionEvent e) {
		// The table's model may be a JIDE wrapper. getActualTableModel returns the innermost
		// model, which carries the column information the dialog uses.
		DefaultTableModel tableModel = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
		// A model that is not an IColumnInfoProvider gets no dialog, and the action does nothing.
		if (tableModel instanceof IColumnInfoProvider) {
			IColumnInfoProvider dataProvider = (IColumnInfoProvider) tableModel;
			BatchModifyDialog dialog = new BatchModifyDialog(dataProvider, table);
			dialog.showDialog();
		}
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		BatchModifyAction action = new BatchModifyAction();
		//得到所操作的表格
		action.table = actionContext.lookup(JTable.class);
		// Each instanceof check below stands alone. A model matching one of the four types whose
		// provider has RMS state enabled is returned disabled at once; in every other case the
		// action stays enabled.
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(action.table.getModel());
		if(tableModel instanceof PortBizTableModel){
			PortBizTableModel portBizTableModel = (PortBizTableModel)tableModel;
			ONUBizDataProvider dataProvider = null;
			dataProvider = portBizTableModel.getDataProvider();
			if(dataProvider.isRmsStateEnable()){
				action.setEnabled(false) ;
				return action;
			}
		}
		if(tableModel instanceof LanPortBasic5516V4TableModel){
			LanPortBasic5516V4TableModel lanPortBasic5516V4TableModel = (LanPortBasic5516V4TableModel)tableModel;
			ONUBizDataProvider dataProvider = null;
			dataProvider = lanPortBasic5516V4TableModel.getDataProvider();
			if(dataProvider.isRmsStateEnable()){
				action.setEnabled(false) ;
				return action;
			}
		}
		if(tableModel instanceof VoicePortTableModel){
			VoicePortTableModel voicePortTableModel = (VoicePortTableModel)tableModel;
			ONUBizDataProvider dataProvider = null;
			dataProvider = voicePortTableModel.getDataProvider();
			if(dataProvider.isRmsStateEnable()){
				action.setEnabled(false) ;
				return action;
			}
		}
		if(tableModel instanceof E1PortTableModel){
			E1PortTableModel e1PortTableModel = (E1PortTableModel)tableModel;
			ONUBizDataProvider dataProvider = null;
			dataProvider = e1PortTableModel.getDataProvider();
			if(dataProvider.isRmsStateEnable()){
				action.setEnabled(false) ;
				return action;
			}
		}
		return action;
	}

}
