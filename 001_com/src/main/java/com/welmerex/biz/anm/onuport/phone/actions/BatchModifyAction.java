/*
 * Opens a batch-edit dialog for the phone table, then refreshes the filter combo box of the
 * enclosing PhoneTopComponent. It unwraps the table's model through any JIDE wrapper layers to
 * reach the underlying model. The dialog is built from that model and the table only when the
 * model also supplies column info. The filter refresh runs whether or not the dialog was shown.
 */
package com.welmerex.biz.anm.onuport.phone.actions;

import com.welmerex.biz.anm.onuport.phone.PhoneTopComponent;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.batchmodifyex.PhoneBatchModifyDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 批量修改话机粒度的动作
 * 
 */
public class BatchModifyAction extends AbstractTableAction {
	private static final long serialVersionUID = -1172969336162032370L;
	
	public BatchModifyAction(){
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "BatchModifyAction"));
		putValue(LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JTable table = getTable();
		
		//获取到实际的tablemodel
		DefaultTableModel model = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
		if (model instanceof IColumnInfoProvider) {
			IColumnInfoProvider columnInfoProvider = (IColumnInfoProvider)model;
			PhoneBatchModifyDialog dialog = new PhoneBatchModifyDialog(columnInfoProvider,table);
			dialog.showDialog();
		}
		
		
		PhoneTopComponent phoneTopComponent = getOntTopComponent(table);
		phoneTopComponent.updateFilterComboBox();
	}
	
	/**
	 * Walks up the parent chain from the component and returns the first PhoneTopComponent found
	 * before a JRootPane, or null if none lies between them.
	 */
	private PhoneTopComponent getOntTopComponent(JComponent component) {
		Container container = component.getParent();
		while (!(container instanceof JRootPane)) {//向上遍历
			if (container instanceof PhoneTopComponent) {
				return (PhoneTopComponent) container;
			}
			container = container.getParent();
		}
		return null;
	}
}
