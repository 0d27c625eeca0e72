/*
 * Deletes rows from the first table of a global configuration component after a dialog asks
 * whether to delete every row, the current row or all selected rows. The row indices go to
 * doDelete, which reads the module id from each row's first cell. It asks the looked-up helper to
 * delete those ids as templates or as configurations, depending on the controller. Rows whose ids
 * the helper reports in a partial-failure exception stay in the table, and the first of them is
 * selected. createContextAwareInstance enables the action only while the table has a selected row.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.biz.anm.globaltemplate.component.RowSelectedConfirmDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.openide.util.Lookup;

public class GlobalModuleDeleteAction extends AbstractGlobalModuleAction {

	public GlobalModuleDeleteAction() {
		putValue(NAME, ResourceManager.getMessage(getClass(), "GlobalModuleDeleteAction"));//$NON-NLS-1$
		putValue(LARGE_ICON_KEY, IconFactory.getImageIcon("resource/image/folder_open.png"));//$NON-NLS-1$

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object component = e.getSource();
		// The event source must be the configuration component itself, since every later step
		// reads its table, configuration and controller.
		if (!(component instanceof GlobalConfigComponent)) {
			return;
		}

		GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) e.getSource();
		Container root = globalConfigComponent.getRootPane().getParent();
		// The dialog needs a Window owner, so nothing happens when the root pane's parent is not a
		// window.
		if (root != null && root instanceof Window) {
			RowSelectedConfirmDialog rowSelectedConfirmDialog = new RowSelectedConfirmDialog((Window) root, 0);
			rowSelectedConfirmDialog.setVisible(true);
			int index = rowSelectedConfirmDialog.getSelectIndex();
			// A select index of -1 means the dialog was closed without a choice, so nothing is
			// deleted.
			if (rowSelectedConfirmDialog.getSelectIndex() == -1) {
				return;
			}

			if (index == 0) {
				// 当前表格有多少行就删除多少行
				int[] toDeleteRows = getAllRows(globalConfigComponent);
				doDelete(globalConfigComponent, toDeleteRows);
				globalConfigComponent.getOperactionBuilder().updateOperations(globalConfigComponent);

			} else if (index == 1) {// 选择当前行
				int row = globalConfigComponent.getTable(0).getSelectedRow();
				// The view row goes through getModelRow because doDelete uses these indices to
				// read the model's node list.
				row = getModelRow(globalConfigComponent.getTable(0), row);
				doDelete(globalConfigComponent, new int[] { row });
				globalConfigComponent.getOperactionBuilder().updateOperations(globalConfigComponent);

			} else if (index == 2) {// 已选择
				int[] rows = globalConfigComponent.getTable(0).getSelectedRows();
				rows = getModelRow(globalConfigComponent.getTable(0), rows);
				doDelete(globalConfigComponent, rows);
				globalConfigComponent.getOperactionBuilder().updateOperations(globalConfigComponent);

			}

		}

	}

	private int[] getAllRows(DefaultBizComponent generalConfigComponent) {

		// The rows are counted from the node list of the first table data rather than from the
		// table view, so the indices 0 to n-1 are model indices.
		List<NodeDataBean> rowNodeDataBeans = generalConfigComponent.getConfiguration().getPageData().getTableDatas()
				.get(0).getNodeData().getNodes();
		int[] rows = new int[rowNodeDataBeans.size()];
		for (int row = 0; row < rowNodeDataBeans.size(); row++) {
			rows[row] = row;
		}
		return rows;
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {

		GlobalConfigComponent globalConfigComponent = lkp
				.lookup(GlobalConfigComponent.class);
		int[] rows = globalConfigComponent.getTable(0).getSelectedRows();
		// The action is enabled only when the first entry of the table's selected rows is present
		// and is not -1. The same instance is returned rather than a new one.
		if (rows.length > 0 && rows[0] != -1) {
			this.setEnabled(true);
		} else {
			this.setEnabled(false);
		}

		return this;
	}

	private void doDelete(GlobalConfigComponent globalConfigComponent, int[] rows) {
		ConfigurationBean configurationBean = globalConfigComponent.getConfiguration();
		List<NodeDataBean> rowNodeDataBeans = configurationBean.getPageData().getTableDatas().get(0).getNodeData()
				.getNodes();
		Map<Integer, Integer> moduleRowMap = new HashMap<Integer, Integer>();
		List<Integer> moduleIdList = new ArrayList<Integer>();
		List<Integer> deleteRows = new ArrayList<Integer>();

		for (int i = 0; i < rows.length; i++) {
			// The first child node of a row carries its module id. Every chosen row is queued for
			// removal, but only rows with a non-blank id are sent to the server.
			Object obj = rowNodeDataBeans.get(rows[i]).getNodes().get(0).getValue();
			deleteRows.add(Integer.valueOf(rows[i]));
			if (obj != null && !obj.toString().trim().equals("")) {// 如果值为空, 那么代表这是非预定义模板
				int moudleId = Integer.parseInt(obj.toString());
				moduleIdList.add(moudleId);

				// 用来查询回删不干净的时候,选中未删除干净的行
				moduleRowMap.put(moudleId, rows[i]);
			}
		}

		List<Integer> unDeletedRows = null;

		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
		try {
			ErrorCode errorCode = null;
			GlobalController controller = globalConfigComponent.getController();
			int[] toDeleteTemplateIds = GloabalTemplateUtils.convertIntListToArray(moduleIdList);
			ClientInfoBean clientInfoBean = GloabalTemplateUtils.createClientInfoBean(0);
			// The controller's template flag decides which helper call is made. The same id array
			// is passed either way, even when it is empty.
			if (controller.isTemplate()) {// 模板
				errorCode = globalTemplateHelper.deleteGlobalTemplate(clientInfoBean, toDeleteTemplateIds);
			} else {
				errorCode = globalTemplateHelper.deleteGlobalConfig(clientInfoBean, toDeleteTemplateIds);
			}
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				// A non-success error code leaves every row in the table, because the method
				// returns before any local removal.
				return;
			}
		} catch (GlobalTemplateErrException ex) {// 如果部分删除失败, 删除成功的行照常删除, 未删除成功的行保留
			List<TemplateRpcDetailErrInfoBean> errInfoBeans = ex.getBeans();
			// A failure exception with no detail beans also removes nothing locally.
			if (null == errInfoBeans || errInfoBeans.isEmpty()) {
				return;
			}

			unDeletedRows = new ArrayList<Integer>();
			for (TemplateRpcDetailErrInfoBean bean : errInfoBeans) {
				int templateId = bean.getTemplateId();
				if (moduleRowMap.containsKey(templateId)) {
					Integer rowIndex = moduleRowMap.get(templateId);
					unDeletedRows.add(rowIndex);
					// rowIndex is an Integer, so List.remove(Object) drops that row value from
					// deleteRows instead of removing by position.
					deleteRows.remove(rowIndex);
				}
			}
			// The override below has an empty body, so this call reports nothing in this class.
			printGlobalTemplateErrException(globalConfigComponent, ex);
		}

		// 删除成功后的动作
		if (!deleteRows.isEmpty()) {// 存在删除成功的
			// deleteRows is sorted in ascending order before it is converted to the array passed
			// to removeRows.
			Collections.sort(deleteRows);
			int[] toDeleteTemplateIds = GloabalTemplateUtils.convertIntListToArray(deleteRows);
			NormalTable normalTable = globalConfigComponent.getTable(0);
			normalTable.removeRows(toDeleteTemplateIds);
			globalConfigComponent.updateTopComponent();
		}

		// 选中第一个未删除成功的行, 否则选中第一行
		NormalTable table = globalConfigComponent.getTable(0);
		
		// When every deletion succeeded, the default of 0 selects the first remaining row.
		int selectedRow = 0;

		if (table != null && null != unDeletedRows && !unDeletedRows.isEmpty()) {
			int modelRow = unDeletedRows.get(0).intValue();
			// The reselected row's model index shifts up by the number of removed rows above it.
			// For example, if rows 1 and 3 are removed and row 4 failed, 4 - 2 = 2 is converted to
			// its view index.
			int removedAbove = 0;
			for (Integer deleted : deleteRows) {
				if (deleted.intValue() < modelRow) {
					removedAbove++;
				}
			}
			selectedRow = table.convertRowIndexToView(modelRow - removedAbove);
		}

		// The bounds check skips selection when the table is empty or the converted index is out
		// of range.
		if (table != null && selectedRow >= 0 && table.getRowCount() > selectedRow) {
			table.changeSelection(selectedRow, selectedRow, false, false);
		}

	}
	
	@Override
	public void printGlobalTemplateErrException(DefaultBizComponent generalConfigComponent,
			GlobalTemplateErrException e) {
	}
}
