/*
 * Edits one LAN port bind rule row through a dialog, and the factory enables the action when
 * exactly one row is selected. actionPerformed maps the selected view row to a model row and finds
 * the enclosing LANPortSrvTabpane and ONUPortBizTopComponent. It then builds the tab pane's
 * PortBindRulePanel subclass by reflection, loads the row's bean into it and shows a
 * LANPortBindRuleDialog. A non-null result replaces the row through modifyARow. Reflection
 * failures are logged at info level and leave the row unchanged.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PortBindRulePanel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class EditLANPortBindRuleAction extends AbstractAction implements ContextAwareAction  {

	private Logger logger = Logger.getLogger(this.getClass());
	private JTable table;

	public EditLANPortBindRuleAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				EditLANPortBindRuleAction.class, "edit"));
	}
	public void actionPerformed(ActionEvent e) {
		LANPortBindRuleTableModel tableModel = (LANPortBindRuleTableModel) TableModelWrapperUtils
				.getActualTableModel(table.getModel());
		int selRow = table.getSelectedRow();
		// With no selection getSelectedRow gives -1, and a negative mapped row ends the action
		// before any lookup or dialog.
		int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selRow);
		if (actualRow < 0) {
			return;
		}
		
		LANPortSrvTabpane tabpane = MiscUtils
				.lookupParent(table, LANPortSrvTabpane.class);
		ONUPortBizTopComponent tc = MiscUtils
				.lookupParent(table, ONUPortBizTopComponent.class);

		ONUBizDataProvider dataProvider = (ONUBizDataProvider)tc.getDataProvider();

		// The panel class comes from the tab pane, so this action builds whichever
		// PortBindRulePanel subclass the pane declares.
		Class<? extends PortBindRulePanel> clazz =tabpane.getPortBindRulePanelClass();
		
		try {
			// getConstructor needs a public (int, boolean) constructor on that class. The boolean
			// tells the panel whether ONUPortUtils counts the ONU's LAN protocol type as AN5516,
			// and the int passed is 1.
			boolean isAN5516=ONUPortUtils.isAN5516(dataProvider.getLanProtocalType());
			PortBindRulePanel panel = clazz.getConstructor(new Class<?>[] {
					int.class,boolean.class }).newInstance(
					new Object[] { 1, isAN5516 });
			// The row's bean is set on the panel before the dialog is built around it, so the
			// dialog works on the panel already filled from that row.
			panel.setBean(tableModel.getObjectByRow(actualRow));
			LANPortBindRuleDialog dialog = new LANPortBindRuleDialog(1, dataProvider.getOntBean(), panel);
			BaseDataBean dataBean = dialog.showDialog();
			// A null bean from the dialog leaves the model row untouched.
			if (dataBean!=null) {
				tableModel.modifyARow(actualRow, dataBean);
			}
			
		} catch (NoSuchMethodException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (SecurityException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (InstantiationException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (IllegalAccessException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (IllegalArgumentException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (InvocationTargetException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBindRuleAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		}
	}
	public Action createContextAwareInstance(Lookup actionContext) {
		EditLANPortBindRuleAction action = new EditLANPortBindRuleAction();
		 //得到所操作的表格
		action.table = actionContext.lookup(JTable.class);
		action.setEnabled(action.table.getSelectedRowCount() == 1);
		return action;
	}
}
