/*
 * Edits one LAN port business row through a dialog. The factory enables the action only when
 * exactly one row is selected and the enclosing ONUPortBizTopComponent, if any, does not report
 * RMS state enabled. actionPerformed maps the selected view row to a model row and takes the ONT
 * bean from the component's data provider. It then builds the tab pane's PortBizPanel subclass by
 * reflection with 1 and that bean, and passes the row's bean to a LANPortBizDialog. A non-null
 * result replaces the row via modifyARow.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.PortBizPanel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBizTableModel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class EditLANPortBizAction extends AbstractAction implements ContextAwareAction {

	private Logger logger = Logger.getLogger(this.getClass());
	private JTable table;

	public EditLANPortBizAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				AddLANPortBizAction.class, "edit"));
	}

	public void actionPerformed(ActionEvent e) {
		LANPortBizTableModel tableModel = (LANPortBizTableModel) TableModelWrapperUtils
				.getActualTableModel(table.getModel());
		int selRow = table.getSelectedRow();

		// A missing selection gives -1, and a negative model row returns before any lookup or
		// dialog.
		int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), selRow);
		if (actualRow < 0) {
			return;
		}
		
		LANPortSrvTabpane tabpane = MiscUtils
				.lookupParent(table, LANPortSrvTabpane.class);
		ONUPortBizTopComponent tc = MiscUtils
				.lookupParent(table, ONUPortBizTopComponent.class);

		ONUBizDataProvider dataProvider = (ONUBizDataProvider)tc.getDataProvider();

		// The same ONT bean goes to both the panel constructor and the dialog.
		OntBean ontBean = dataProvider.getOntBean();

		// The tab pane decides which PortBizPanel subclass is built. That class needs a public
		// (int, OntBean) constructor, or getConstructor throws NoSuchMethodException and it is
		// logged.
		Class<? extends PortBizPanel> clazz =tabpane.getPortBizPanelClass();
		
		try {
			PortBizPanel panel = clazz.getConstructor(new Class<?>[] {
					int.class, OntBean.class }).newInstance(
					new Object[] { 1, ontBean });

			LANPortBizDialog dialog = new LANPortBizDialog(1, ontBean, panel);
			// Unlike the bind rule editor, this passes the row's bean to showDialog rather than
			// setting it on the panel first.
			BaseDataBean dataBean = dialog.showDialog(tableModel.getObjectByRow(actualRow));
			if (dataBean!=null) {
				tableModel.modifyARow(actualRow, dataBean);
			}
			
		} catch (NoSuchMethodException ex) {
			// Each reflection failure is logged at info level with a localized prefix and the
			// exception message, and no row is modified.
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (SecurityException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (InstantiationException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (IllegalAccessException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (IllegalArgumentException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		} catch (InvocationTargetException ex) {
			logger.info(ResourceManager.getMessage(EditLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
		}
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		EditLANPortBizAction action = new EditLANPortBizAction();
		 //得到所操作的表格
		action.table = actionContext.lookup(JTable.class);
		boolean isEnable=true;		
		ONUPortBizTopComponent tc=MiscUtils.lookupParent(action.table, ONUPortBizTopComponent.class);
		// When the table is not inside an ONUPortBizTopComponent, the RMS check is skipped and
		// only the single-row selection decides.
		if (tc!=null){
			ONUBizDataProvider provider=(ONUBizDataProvider)tc.getDataProvider();
			isEnable &= provider.isRmsStateEnable()==false;
		}
		isEnable &= (action.table.getSelectedRowCount() == 1);
		action.setEnabled(isEnable);
		return action;
	}
}
