/*
 * Saves rows of the global configuration table as global templates. actionPerformed asks through
 * RowSelectedConfirmDialog whether to save all rows, the current row or the selected rows, checks
 * for repeated names and calls the controller's beforeSend, then passes the work to
 * actionSaveAllConfig or actionSaveConfig. Both paths build one GlobalTemplateBean per row with
 * getGlobalTemplateBean. That method reshapes the row data with getConfigPageDateBean against a
 * freshly read PageElement, and the list is sent through doSave. refreshTableAfterSave then
 * matches the returned beans to table rows by template id or name, writes the saved ids back and
 * refreshes the view.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.globaltemplate.GloabalTemplateUtils;
import com.welmerex.biz.anm.globaltemplate.GlobalConfigComponent;
import com.welmerex.biz.anm.globaltemplate.GlobalController;
import com.welmerex.biz.anm.globaltemplate.component.RowSelectedConfirmDialog;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.globaltemplate.TemplateBaseInfoBean;
import com.welmerex.interfaces.anm.globaltemplate.TemplateDetailInfoBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;

/**
 * 该类用于处理业务配置界面保存操作
 */
public class GlobalConfigSaveAction extends AbstractGlobalModuleAction {

	public GlobalConfigSaveAction() {
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "GlobalConfigSaveAction"));
		putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("resource/image/save.png"));
	}

	/**
	 * 多例action，只有激活了topComponent才能去执行该action
	 * 
	 * @param lkp
	 */
	@Override
	public javax.swing.Action createContextAwareInstance(Lookup lkp) {
		// The lookup must hold a GlobalConfigComponent. This same instance is returned with its
		// enabled state updated, so save is enabled only while the first table has at least one
		// row.
		GlobalConfigComponent globalConfigComponent = lkp.lookup(GlobalConfigComponent.class);
		int rowCount = globalConfigComponent.getTable(0).getRowCount();
		this.setEnabled(rowCount > 0);
		return this;
	}

	/**
	 * Shows on the component the error list the controller collected, such as the one left by a
	 * refused beforeSend.
	 */
	private void printExtrHandleMessage(DefaultBizComponent component) {
		AbstractController controller = component.getController();
		List<ErrorInfo> errorInfos = controller.getErrorInfos();
		component.printErrorMessage(errorInfos);
	}

	/**
	 * 保存之前做的处理,用户二次弹窗选择后，执行保存前的处理
	 * 
	 * @param generalConfigComponent
	 * @param selectedRows
	 * @return
	 */
	private boolean validateBeforeSend(DefaultBizComponent generalConfigComponent, int... selectedRows) {
		// beforeSend gets false and the model rows. On the save-all path selectedRows is null.
		// When it refuses, its errors are printed and the caller stops without saving.
		AbstractController controller = generalConfigComponent.getController();
		if (!controller.beforeSend(false, selectedRows)) {
			printExtrHandleMessage(generalConfigComponent);
			return false;
		}
		return true;
	}

	/**
	 * 对保存的配置数据做一定的校验
	 * 
	 * @param generalConfigComponent
	 * @param rows
	 * @return
	 */
	private boolean validateConfigData(DefaultBizComponent generalConfigComponent, int[] rows) {
		// Checks each row on its own. On pages with more than one table, the row's first table
		// must have a non-empty loop node under its first child. A failing row gets a message with
		// its 1-based number (model row 4 is shown as 5), and checking stops there. Any exception
		// during this walk is reported and counts as a failure.
		try {
			PageElement pageElement = generalConfigComponent.getController().getPageElement();
			List<NodeDataBean> list;
			for (int row : rows) {
				PageDataBean pageDataBean = generalConfigComponent.getOperactionBuilder()
						.getSelectedPageData(generalConfigComponent, new int[] { row });
				// 如果有不止一个表格，要保存的数据要一个表格的数据
				if (pageElement.getTableSize() > 1) {
					// Only the first table is looked at. Rows whose first table holds no loop data
					// are not saved as templates.
					list = pageDataBean.getTableData(0).getNodeData().getChildAt(0).getFirstLoopNode().getNodes();
					if (list == null || list.isEmpty()) {
						// 只有第一个表格有值的时候才配置模版
						JideOptionPaneFactory.createMessageDialog(
								ResourceManager.getMessage(this.getClass(), "row") + (row + 1)
										+ ResourceManager.getMessage(this.getClass(), "global.config.save.info"),
								ResourceManager.getMessage(this.getClass(), "global.config.save.title"),
								generalConfigComponent, 0);
						return false;
					}
				}

			}
		} catch (Exception ex) {
			ExceptionUtils.handleException(ex);
			return false;
		}
		return true;
	}

	/**
	 * 按钮会调用该函数后返回
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a GlobalConfigComponent inside a Window is handled, because that window becomes the
		// owner of the confirm dialog.
		Object component = e.getSource();
		if (!(component instanceof GlobalConfigComponent)) {
			return;
		}
		GlobalConfigComponent globalConfigComponent = (GlobalConfigComponent) component;
		Container root = globalConfigComponent.getRootPane().getParent();
		if (root == null || !(root instanceof Window)) {
			return;
		}
		RowSelectedConfirmDialog rowSelectedConfirmDialog = new RowSelectedConfirmDialog((Window) root, 0);
		rowSelectedConfirmDialog.setVisible(true);
		// The choice is read after setVisible returns. A value of -1 ends the action without
		// saving.
		int index = rowSelectedConfirmDialog.getSelectIndex();
		if (rowSelectedConfirmDialog.getSelectIndex() == -1) {
			return;
		}
		try {
			int[] selectedRows = null;
			// Choice 0 saves every row. The repeated-name check covers all rows, beforeSend gets
			// null rows, and the method returns before the shared path below.
			if (index == 0) {
				if (isModuleNameRepeat(globalConfigComponent)) {
					return;
				}
				if (!validateBeforeSend(globalConfigComponent, selectedRows)) {
					return;
				}
				actionSaveAllConfig(globalConfigComponent);
				return;
			} else if (index == 1) {
				// Choices 1 and 2 take the current row or all selected rows, mapped through
				// getModelRow. Later code treats these as model indexes; refreshTableAfterSave
				// converts them back with convertRowIndexToView.
				int row = globalConfigComponent.getTable(0).getSelectedRow();
				row = getModelRow(globalConfigComponent.getTable(0), row);
				selectedRows = new int[] { row };
			} else if (index == 2) {
				int[] rows = globalConfigComponent.getTable(0).getSelectedRows();
				rows = getModelRow(globalConfigComponent.getTable(0), rows);
				selectedRows = rows;
			}

			// Same repeated-name check, limited to the chosen rows.
			if (isModuleNameRepeat(globalConfigComponent, selectedRows)) {
				return;
			}

			if (validateBeforeSend(globalConfigComponent, selectedRows)) {
				actionSaveConfig(globalConfigComponent, selectedRows);
			}
		} catch (GlobalTemplateErrException e1) {
			// A GlobalTemplateErrException from either save path ends here and is shown on the
			// component.
			printGlobalTemplateErrException(globalConfigComponent, e1);
		}

	}

	/**
	 * 保存之后，刷新界面的表格中模版id和模版名称
	 * 
	 * @param globalConfigComponent
	 * @param rows
	 * @param resultGlobalTemplateBeans
	 */
	private void refreshTableAfterSave(GlobalConfigComponent globalConfigComponent, int[] rows,
			List<GlobalTemplateBean> resultGlobalTemplateBeans) {
		// With no beans returned, no row is changed. The view is only refreshed and the first
		// saved row is selected again. rows needs at least one entry for rows[0].
		if (resultGlobalTemplateBeans.isEmpty()) {
			globalConfigComponent.updateTopComponent();
			NormalTable table = globalConfigComponent.getTable(0);
			if (table != null) {
				int selectedRow = table.convertRowIndexToView(rows[0]);
				table.changeSelection(selectedRow, selectedRow, false, false);
			}
			return;
		}
		GlobalController controlller = globalConfigComponent.getController();
		for (int i = 0; i < rows.length; i++) {
			PageDataBean pageDataBean = controlller.getPageData();
			NodeDataBean nodeDataBean = pageDataBean.getTableDatas().get(0).getNodeData();
			// The first child of each row holds the template id and the second holds the name. An
			// empty id becomes -1, so that row is matched by name instead.
			Object templateIdObject = nodeDataBean.getNodes().get(rows[i]).getChildAt(0).getValue();
			Object templateNameObject = nodeDataBean.getNodes().get(rows[i]).getChildAt(1).getValue();

			int templateId = templateIdObject == null ? -1 : Integer.parseInt(templateIdObject.toString());
			String templateName = templateNameObject == null ? null : templateNameObject.toString();
			GlobalTemplateBean globalTemplateBean = findGlobalTemplateBeanFromResult(resultGlobalTemplateBeans,
					templateId, templateName);
			if (globalTemplateBean != null) {
				int savedTemplateId = globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
				// A matched row is marked as database data, takes the id returned in the result
				// and gets a read-only name cell. getGlobalTemplateBean reads that id cell, so a
				// later save of the row sends the id.
				nodeDataBean.getNodes().get(rows[i]).getAtrribute().setDataSourceType(DataSourceType.DATABASE);
				nodeDataBean.getNodes().get(rows[i]).getChildAt(0).setValue(savedTemplateId);
				nodeDataBean.getNodes().get(rows[i]).getChildAt(1).getAtrribute().setEditable(false);
			}
		}
		globalConfigComponent.updateTopComponent();
		// 如果有关联表要去掉，数据需要更新
		controlller.updateData();
		NormalTable table = globalConfigComponent.getTable(0);
		if (table != null) {
			// Selection uses view order, so the model index is converted back before the first
			// saved row is reselected.
			int selectedRow = table.convertRowIndexToView(rows[0]);
			table.changeSelection(selectedRow, selectedRow, false, false);
		}

	}

	/**
	 * 根据模版id（id为-1时按模版名称）取globalTemplateBean
	 * 
	 * @param resultGlobalTemplateBeans
	 * @param id
	 * @param templateName
	 * @return
	 */
	private GlobalTemplateBean findGlobalTemplateBeanFromResult(List<GlobalTemplateBean> resultGlobalTemplateBeans,
			int id, String templateName) {
		// Returns the first matching bean, or null when none matches. With id -1 the names are
		// compared, and two null names also match. Otherwise only the id counts, so id 7 matches a
		// result with id 7 whatever its name.
		for (GlobalTemplateBean globalTemplateBean : resultGlobalTemplateBeans) {
			int resultId = globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
			String resultName = globalTemplateBean.getTemplateBaseInfoBean().getTemplateName();
			if (-1 == id) {
				if ((null != templateName && templateName.equals(resultName))
						|| (null == templateName && null == resultName)) {
					return globalTemplateBean;
				}
			} else if (id == resultId) {
				return globalTemplateBean;
			}
		}
		return null;
	}

	/**
	 * 新建一个TableDataBean的模版
	 * 
	 * @return
	 */
	private TableDataBean createNewTableDataBean() {
		// This and the two helpers below return empty beans whose child lists are already
		// ArrayLists, so callers can add to them at once.
		TableDataBean mainTableDataBean = new TableDataBean();
		mainTableDataBean.setNodeData(new NodeDataBean());
		mainTableDataBean.getNodeData().setNodes(new ArrayList<NodeDataBean>());
		return mainTableDataBean;
	}

	/**
	 * 新建一个PageDataBean的模版
	 * 
	 * @return
	 */
	private PageDataBean createNewPageDataBean() {
		PageDataBean pageDataBean = new PageDataBean();
		pageDataBean.setTableDatas(new ArrayList<TableDataBean>());
		return pageDataBean;
	}

	/**
	 * 新建一个NodeDataBean的模版
	 * 
	 * @return
	 */
	private NodeDataBean createNewNodeDataBean() {
		NodeDataBean nodeDataBean = new NodeDataBean();
		nodeDataBean.setNodes(new ArrayList<NodeDataBean>());
		return nodeDataBean;
	}

	/**
	 * 获取未处理的PageElement数据，用于生成templateDetailInfoBean
	 * 
	 * @param businessBean
	 * @return
	 */
	private PageElement getConfigPageElement(BusinessBean businessBean, int qureyProtocolMode) {
		// Reads the unprocessed page layout through the IGlobalConfigHelper service in the default
		// Lookup, using this business and query protocol mode. The template detail stores it
		// beside the reshaped data.
		IGlobalConfigHelper configHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);
		return configHelper.readPageElement(ClientInfoFactory.create(0), businessBean, qureyProtocolMode);
	}

	/**
	 * 根据原始的PageElement和PageDataBean数据生成要保存的PageDataBean
	 * 
	 * @param pageDataBean
	 *            原始的pageDataBean
	 * @param oldPageElement
	 *            原始的PageElement
	 * @param isConfiguredSinggleTable
	 *            当前用户是否配置单个表格
	 * @return
	 */
	private PageDataBean getConfigPageDateBean(PageDataBean pageDataBean, PageElement oldPageElement,
			boolean isConfiguredSinggleTable) {
		// Single-table pages: the row's nodes sit under the first node of table 0. A new page with
		// one main table is built, and the head reserved data is carried over.
		if (oldPageElement.getTableSize() == 1) {
			List<NodeDataBean> nodeDataBeans = pageDataBean.getTableData(0).getNodeData().getNodes().get(0).getNodes();
			PageDataBean pageDataBean1 = createNewPageDataBean();
			// 头部的数据放入到pageDataBean.headReservedData
			pageDataBean1.setHeadReservdData(pageDataBean.getHeadReservdData());
			// 创建一个新的mainDataBean(用于保存所有数据，也用于页面的显示)
			TableDataBean mainTableDataBean = createNewTableDataBean();
			pageDataBean1.getTableDatas().add(mainTableDataBean);
			int tableItemNodeCnt = 0;
			NodeDataBean rowNodeDataBean = mainTableDataBean.getNodeData();
			// In single-table mode the first two nodes of the row are skipped and the rest form
			// one row. For example, a row of 6 nodes gives one row of 4 nodes and an item count of
			// 1.
			if (isConfiguredSinggleTable) {
				// 加上行标签
				NodeDataBean rowBean = createNewNodeDataBean();
				for (int i = 2; i < nodeDataBeans.size(); i++) {
					rowBean.addNode(nodeDataBeans.get(i));
				}
				rowNodeDataBean.addNode(rowBean);
				tableItemNodeCnt++;
			} else {
				// Otherwise only loop nodes (data type 5) that have children count. Their children
				// are merged into one list, and the count is the number of such loop nodes. Loop
				// nodes with 3 and 2 children give 5 nodes and a count of 2.
				for (NodeDataBean nodeDataBean : nodeDataBeans) {
					// 如果是循环节点，并且循环节点下有值，把值放入到rowNodeDataBean中
					if (nodeDataBean.getDataType() == 5 && nodeDataBean.getNodes() != null) {
						rowNodeDataBean.getNodes().addAll(nodeDataBean.getNodes());
						tableItemNodeCnt++;
					}
				}
			}
			mainTableDataBean.setItemNode(new NodeDataBean(tableItemNodeCnt, 2));
			return pageDataBean1;
		} else {
			// Multi-table pages first lose unused field elements. Pages with related tables are
			// then saved in that pruned form.
			removeNotUseFieldElement(pageDataBean);
			if (!oldPageElement.isRelatedTable()) {
				// Without related tables, the row is split in two. Non-loop nodes go into a single
				// row of the main table. The children of loop nodes with children go into a second
				// table with index 1.
				PageDataBean pageDataBean2 = createNewPageDataBean();
				// 头部的数据放入到pageDataBean.headReservedData
				pageDataBean2.setHeadReservdData(pageDataBean.getHeadReservdData());
				// 创建一个新的mainDataBean(用于保存所有数据，也用于页面的显示)
				TableDataBean newMainTableDataBean = createNewTableDataBean();
				TableDataBean abstreatTableDataBean = createNewTableDataBean();
				pageDataBean2.getTableDatas().add(newMainTableDataBean);
				pageDataBean2.getTableDatas().add(abstreatTableDataBean);
				List<NodeDataBean> nodeDataBeans = pageDataBean.getTableData(0).getNodeData().getNodes().get(0)
						.getNodes();
				NodeDataBean rowNodeDataBean1 = createNewNodeDataBean();
				newMainTableDataBean.getNodeData().getNodes().add(rowNodeDataBean1);
				abstreatTableDataBean.setIndex(1);
				for (NodeDataBean nodeDataBean : nodeDataBeans) {
					// 如果是循环节点，并且循环节点下有值，把值放入到abstreatTableDataBean中
					if (nodeDataBean.getDataType() == 5 && nodeDataBean.getNodes() != null) {
						abstreatTableDataBean.getNodeData().getNodes().addAll(nodeDataBean.getNodes());
					} else {
						rowNodeDataBean1.getNodes().add(nodeDataBean);
					}
				}
				abstreatTableDataBean.setItemNode(new NodeDataBean(null, 2));
				return pageDataBean2;
			} else {
				return pageDataBean;
			}
		}
	}

	/**
	 * 根据GlobalConfigComponent取globalTemplateBean
	 * 
	 * @param globalConfigComponent
	 * @param pageDataBean
	 * @return
	 */
	@Override
	protected GlobalTemplateBean getGlobalTemplateBean(GlobalConfigComponent globalConfigComponent,
			PageDataBean pageDataBean) {
		// Builds one bean from a row's page data. The base info comes from the id cell (-1 when
		// empty), the name cell (an empty string when empty), and the business's config id and
		// neType. The detail comes from the reshaped data.
		GlobalTemplateBean globalTemplateBean = new GlobalTemplateBean();
		GlobalController globalController = globalConfigComponent.getController();
		BusinessBean businessBean = globalController.getBusinessBean();
		NodeDataBean templateRowNode = pageDataBean.getTableData(0).getNodeData().getNodes().get(0);
		NodeDataBean templateIdNode = templateRowNode.getChildAt(0);
		NodeDataBean templateNameNode = templateRowNode.getChildAt(1);
		int templateId = -1;
		String templateName = "";
		int configId = businessBean.getConfigID();
		int neType = businessBean.getNeType();
		if (null != templateIdNode && null != templateIdNode.getValue()) {
			templateId = Integer.parseInt(templateIdNode.getValue().toString());
		}
		if (null != templateNameNode && null != templateNameNode.getValue()) {
			templateName = templateNameNode.getValue().toString();
		}
		TemplateBaseInfoBean templateBaseInfoBean = new TemplateBaseInfoBean(templateId, configId, neType, templateName);

		int queryProtocolMode = globalController.getQueryProtocolMode();
		boolean isConfiguredSinggleTable = globalController.isConfiguredSingleTable();
		PageElement originalPageElement = getConfigPageElement(businessBean, queryProtocolMode);
		// These three config ids are always saved as single-table, whatever the controller
		// reports.
		if (1915 == configId || 1916 == configId || 2270 == configId) {
			isConfiguredSinggleTable = true;
		}
		PageDataBean toSavePageDataBean = getConfigPageDateBean(pageDataBean, originalPageElement,
				isConfiguredSinggleTable);
		// The detail keeps the freshly read PageElement, the reshaped data and the query protocol
		// mode together, so the template can be read back in the same layout.
		TemplateDetailInfoBean templateDetailInfoBean = new TemplateDetailInfoBean(originalPageElement,
				toSavePageDataBean);
		templateDetailInfoBean.setQueryProtocolMode(queryProtocolMode);
		globalTemplateBean.setTemplateBaseInfoBean(templateBaseInfoBean);
		globalTemplateBean.setTemplateDetailInfoBean(templateDetailInfoBean);
		return globalTemplateBean;
	}

	/**
	 * 全部保存
	 * 
	 * @param globalConfigComponent
	 * @throws GlobalTemplateErrException
	 */
	private void actionSaveAllConfig(GlobalConfigComponent globalConfigComponent) throws GlobalTemplateErrException {
		// Save-all walks the rows of the first table in the component's configuration page data. A
		// null row list shows the no-selection message. Unlike actionSaveConfig, it builds every
		// bean before validateConfigData runs.
		ConfigurationBean configurationBean = globalConfigComponent.getConfiguration();
		List<GlobalTemplateBean> list = new ArrayList<GlobalTemplateBean>();
		// 返回给表格的数据globalTemplateBean
		List<GlobalTemplateBean> resultGlobalTemplateBeans = new ArrayList<GlobalTemplateBean>();
		List<NodeDataBean> rowNodeDataBeans = configurationBean.getPageData().getTableDatas().get(0).getNodeData()
				.getNodes();
		if (rowNodeDataBeans == null) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"),
					ResourceManager.getMessage(this.getClass(), "exception_info"), globalConfigComponent, 0);
			return;
		}
		// rows ends up as 0..n-1, so three rows give {0, 1, 2}. It is empty only for an empty row
		// list, which the check below catches.
		int[] rows = new int[rowNodeDataBeans.size()];
		DefaultBizOperactionBuilder globalOperactionBuilder = globalConfigComponent.getOperactionBuilder();
		for (int row = 0; row < rowNodeDataBeans.size(); row++) {
			PageDataBean pageDataBean = globalOperactionBuilder.getSelectedPageData(globalConfigComponent,
					new int[] { row });

			GlobalTemplateBean toSaveTemplateBean = getGlobalTemplateBean(globalConfigComponent, pageDataBean);
			list.add(toSaveTemplateBean);
			rows[row] = row;
		}

		if (rows.length == 0) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"),
					ResourceManager.getMessage(this.getClass(), "exception_info"), globalConfigComponent, 0);
			return;
		}

		if (!validateConfigData(globalConfigComponent, rows)) {
			return;
		}
		// A failed save still goes on to the refresh. An empty result list there leaves all rows
		// unchanged.
		boolean isSuccess = doSave(list, resultGlobalTemplateBeans);

		if (!isSuccess) {
			System.out.println("do nothing");
		}
		refreshTableAfterSave(globalConfigComponent, rows, resultGlobalTemplateBeans);
	}

	/**
	 * 执行保存操作
	 * 
	 * @throws GlobalTemplateErrException
	 */
	private void actionSaveConfig(GlobalConfigComponent globalConfigComponent, int... rows)
			throws GlobalTemplateErrException {
		// rows are model indexes. An empty array shows the no-selection message, and all rows are
		// validated before any bean is built.
		List<GlobalTemplateBean> list = new ArrayList<GlobalTemplateBean>();
		// 返回给表格的数据globalTemplateBean
		List<GlobalTemplateBean> resultGlobalTemplateBeans = new ArrayList<GlobalTemplateBean>();
		if (rows.length == 0) {
			JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "noSelectObj"),
					ResourceManager.getMessage(this.getClass(), "exception_info"), globalConfigComponent, 0);
			return;
		}
		if (!validateConfigData(globalConfigComponent, rows)) {
			return;
		}
		DefaultBizOperactionBuilder globalOperactionBuilder = globalConfigComponent.getOperactionBuilder();
		for (int row : rows) {
			PageDataBean pageDataBean = globalOperactionBuilder.getSelectedPageData(globalConfigComponent,
					new int[] { row });

			GlobalTemplateBean toSaveTemplateBean = getGlobalTemplateBean(globalConfigComponent, pageDataBean);
			list.add(toSaveTemplateBean);
		}
		// The refresh below runs whether or not the save succeeded.
		boolean isSuccess = doSave(list, resultGlobalTemplateBeans);

		if (!isSuccess) {
			System.out.println("do nothing");
		}
		// afterSend is told whether the save succeeded, and it is called only on this path.
		// Save-all skips it.
		updateAfterSend(globalConfigComponent, isSuccess);
		// 刷新界面
		refreshTableAfterSave(globalConfigComponent, rows, resultGlobalTemplateBeans);

	}

	/**
	 * Passes the outcome to the controller's afterSend as a database write. The caller does not
	 * use its return value.
	 */
	private boolean updateAfterSend(DefaultBizComponent generalConfigComponent, boolean isSuccess) {
		AbstractController controller = generalConfigComponent.getController();
		return controller.afterSend(isSuccess, OperationType.WRITE_DATABASE);
	}

	private boolean doSave(List<GlobalTemplateBean> list, List<GlobalTemplateBean> resultGlobalTemplateBeans)
			throws GlobalTemplateErrException {
		// Returns true only for a success error code; a failure code is shown to the user.
		// GlobalTemplateErrException is not caught here and reaches actionPerformed.
		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);

		try {
			ClientInfoBean clientInfoBean = GloabalTemplateUtils.createClientInfoBean(0);
			// 调用接口
			ErrorCode errorCode = globalTemplateHelper.saveGlobalConfig(clientInfoBean, list, resultGlobalTemplateBeans);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				ErrorCodeUtil.showAlertMsg(errorCode);
				return false;
			}
			return true;
		} catch (InvalidProtocolBufferException ex) {
			ExceptionUtils.handleException(ex);
		} catch (IOException ex) {
			ExceptionUtils.handleException(ex);
		}
		return false;
	}

}
