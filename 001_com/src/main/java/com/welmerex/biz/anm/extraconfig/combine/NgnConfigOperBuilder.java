/*
 * Holds the toolbar and operation logic for the combined master and sub-table configuration view.
 * initObjectOperation adds a search button that opens SearchDialog driven by the inner
 * SearchEvent, and adds an XML import button only in test mode. updateOperations enables these
 * buttons from the base status and switches between device delete and plain delete based on the
 * selection. deleteDevice builds a PageDataBean from the selected master or sub-table rows and
 * runs the delete, followed by a re-read, on a SwingWorker. SearchEvent scans the nested rows of
 * the cached master data and keeps its hits in order for next and previous navigation.
 */
package com.welmerex.biz.anm.extraconfig.combine;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.biz.CombineTableModel;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * 扩展组合表格配置
 */
public class NgnConfigOperBuilder extends DefaultBizOperactionBuilder {
	/**
	 * Stays null unless test mode is enabled, which is why updateOperations checks it before use.
	 */
	private JButton xmlImportButton;
	// 查询按钮
	private JButton searchButton;
	/**
	 * Positions of the master table and the combined sub-table within the component.
	 */
	private int tableIndex1 = 0;
	private int tableIndex2 = 1;

	/**
	 * @param configComponent 配置界面
	 */
	public NgnConfigOperBuilder(DefaultBizComponent configComponent) {
		super(configComponent);
	}

	/**
	 * 重载父类方法，创建操作对象的地方
	 */
	@Override
	protected void initObjectOperation(final DefaultBizComponent component) {
		// The base operations are set up first, so the search button is appended after them on
		// toolBar.
		super.initObjectOperation(component);
		// 添加搜索按钮
		searchButton = new JButton();
		// Starts disabled; updateOperations later enables it from updataStatus.
		searchButton.setEnabled(false);
		searchButton.setToolTipText(ResourceManager.getMessage(this.getClass(),
				"tooltip.search"));
		searchButton.setIcon(IconFactory.getImageIcon("resource/image/search.png"));
		searchButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A new dialog and a new SearchEvent are built on each click, so match state never
				// carries over between dialogs.
				SearchDialog dlg = new SearchDialog(
						WindowUtil.getCurrentComponent(),
						ResourceManager.getMessage(NgnConfigOperBuilder.class,
								"title.search"), new SearchEvent(component));
				dlg.showDialog();
			}
		});
		toolBar.add(searchButton);

		// Without test mode, setup stops here and xmlImportButton stays null.
		if (!PlatFormLoaderFilter.isTestEnabled()) {
			return;
		}

		xmlImportButton = new JButton();
		xmlImportButton.setEnabled(false);
		xmlImportButton.setToolTipText(ResourceManager.getMessage(this.getClass(),
				"tooltip.importXmlData"));
		xmlImportButton.setIcon(IconFactory.getImageIcon("com/welmerex/biz/core/icons/excel.png"));
		xmlImportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				// Only .xml files are offered, because the accept-all filter is turned off.
				fileChooser.setAcceptAllFileFilterUsed(false);
				fileChooser.addChoosableFileFilter(new JavaFileFilter(".xml", "XML(.xml)"));
				int returnVal = fileChooser.showSaveDialog(WindowUtil.getCurrentComponent());
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return;
				}
				JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(NgnConfigOperBuilder.class,
						"msg.importDataSuccess"), WindowUtil.getCurrentComponent());

			}
		});
		toolBar.add(xmlImportButton);
	}

	/**
	 * Enables the two extra buttons with the base status. For the selected table, it turns
	 * DELETE_DEVICE on and DELETE off when the selection holds device data, and does the reverse
	 * otherwise. When the status is false, the delete operations keep whatever state the base
	 * update gave them.
	 */
	public void updateOperations(AbstractConfigComponent configComponent) {
		super.updateOperations(configComponent);
		if (xmlImportButton != null) {
			xmlImportButton.setEnabled(updataStatus);
		}
		if (searchButton != null) {
			searchButton.setEnabled(updataStatus);
		}
		if (updataStatus) {
			DefaultBizComponent component = (DefaultBizComponent) configComponent;
			// 当前选择的表格及选择模式
			int tableIndex = component.getSelectTableIndex();
			JTable table = component.getSelectTable();
			if (table != null) {
				boolean selectDeviceData = selectedDeviceData(component, table,
						tableIndex);
				getOperation(OperationType.DELETE_DEVICE).setEnabled(
						selectDeviceData);
				getOperation(OperationType.DELETE).setEnabled(!selectDeviceData);
			}
		}
	}

	/**
	 * 删除设备
	 * @param component 配置组件
	 */
	@Override
	public void deleteDevice(final DefaultBizComponent component) {
		// Any cell edit is stopped before the selection is read.
		this.stopTableEditing(component);
		// A selected row in either the master table or the sub-table is enough to continue.
		if (!hasSelectedRow(component)) {
			component.printMessage(resource.getString("tip.cantdelete"),
					MessageBox.ERROR_TYPE);
			return;
		}
		IncrementalOption option = new IncrementalOption(null,
				OperationType.DELETE_DEVICE);

		int result = JOptionPane.showConfirmDialog(
				WindowUtil.getCurrentFrame(), option.getPanel(),
				resource.getString("configRangeSelect"),
				JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null);

		// The scope choice is read from the option panel after the dialog closes. With scope index
		// 1, more than one selected master row is refused with error.mutipleRow.
		int optionType = option.getSelectIndex();
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		if (optionType == 1) {
			if (component.getTable(0).getSelectedRowCount() > 1) {
				component.printMessage(
						resource.getString("error.mutipleRow"), MessageBox.ERROR_TYPE);
				return;
			}
		}
		final DefaultBizController controller = component.getController();

		// The label is the delete text without its mnemonic, followed by the config name in
		// brackets. The same label is passed to both prepareOperation and completeOperation.
		final String operName = MiscUtils.removeMnemonic(resource.getString("deleteDevice")) + "["
				+ getConfigName(component) + "]";

		// Filled on the worker thread during the delete and the re-read, then reported from
		// done().
		final ConfigErrorMessage errMessage = new ConfigErrorMessage();
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {
				ErrorCode errCode = null;
				try {
					// 上级界面选择对象
					PageDataBean pageData = getSelectedPageData(component);
					// 下发配置
					errCode = controller.deleteDeviceConfiguration(
							ClientInfoFactory.create(0),
							pageData, errMessage);

					// 下发删除是否成功
					if (ErrorCodeUtil.isSuccess(errCode)
							&& ErrorCodeUtil.isSuccess(errMessage)) {
						boolean canRead = controller.beforeRead(true);
						if (canRead) {
							errCode = controller.readDeviceConfiguration(CoreUtils
									.create(0), true, errMessage);
						} else {
							printExtrHandleMessage(component);
						}
					}
				} catch (Exception e) {
					logger.error(e, e);
					errCode = new ErrorCode(120, 99999L);
					return errCode;
				} finally {
					// The view is refreshed whether the delete succeeded, failed or threw, on the
					// event thread, ahead of done().
					if (controller.updateData()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								component.updateTopComponent();
							}
						});
					}
				}
				return errCode;
			}

			@Override
			protected void done() {
				try {
					boolean multiOper = false;
					ErrorCode errorCode = get();
					completeOperation(component, operName, errorCode,
							errMessage, multiOper);
				} catch (Exception e) {
					logger.error(e, e);
				}
			}
		};

		// The worker is created above but started only if beforeDelete accepts the selected model
		// rows for the selected table. Otherwise the controller's collected errors are shown and
		// nothing is sent.
		int[] deleteRows = getSelecteRows(component.getTable(0));

		if (controller.beforeDelete(component.getSelectTableIndex(), deleteRows, true)) {
			prepareOperation(component, operName);
			worker.execute();
		} else {
			List<ErrorInfo> errorInfos = controller.getErrorInfos();
			component.printErrorMessage(errorInfos);
		}
	}

	/**
	 * A selection in either the master table or the sub-table counts.
	 */
	private boolean hasSelectedRow(DefaultBizComponent component) {
		int[] rows1 = component.getTable(0).getSelectedRows();
		int[] rows2 = component.getTable(1).getSelectedRows();
		return rows1.length > 0 || rows2.length > 0;
	}

	/**
	 * The request is built from the master table when it is the selected table, and from the
	 * sub-table for any other index.
	 */
	private PageDataBean getSelectedPageData(DefaultBizComponent component) {
		// 上级界面选择对象
		PageDataBean pageData = null;
		int index = component.getSelectTableIndex();
		if (index == tableIndex1) {
			pageData = createMainTableData(component);
		} else {
			pageData = createSubTableData(component);
		}
		return pageData;
	}

	/**
	 * 创建选中行数据变量
	 * @param component 配置组件
	 * @return
	 */
	private PageDataBean createMainTableData(DefaultBizComponent component) {
		// Copies only the device-sourced master rows, looked up by model index in the cached table
		// 0 data, and clears each copy's first loop node so the rows are sent without their sub
		// rows. The item node counts every selected row. For example, 3 selected rows of which 2
		// are devices give 2 children and an item count of 3.
		PageDataBean cachePageData = component.getPageData();
		TableDataBean cachedTableData = cachePageData.getTableData(0);
		// 表格中选择的记录
		int[] rows = getSelecteRows(component.getTable(0));

		// 创建选择的结构树的根节点, 可不用创建子节点
		PageDataBean pageData = new PageDataBean();
		TableDataBean tableData = new TableDataBean();
		NodeDataBean rootNode = new NodeDataBean();
		rootNode.setNodes(new ArrayList<NodeDataBean>());
		tableData.setNodeData(rootNode);
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];

			NodeDataBean cacheRowNode = cachedTableData.getNodeData(row);
			DataSourceType type = cacheRowNode.getAtrribute().getDataSourceType();

			if (type.equals(DataSourceType.DEVICE)) {
				NodeDataBean rowNode = cacheRowNode.cloneNode();
				rootNode.addNode(rowNode);

				NodeDataBean subRootNode = rowNode.getFirstLoopNode();
				subRootNode.setNodes(new ArrayList<NodeDataBean>());
			}
		}
		tableData.setIndex(cachedTableData.getIndex());
		tableData.setItemNode(new NodeDataBean(rows.length, 1));
		pageData.addTableData(tableData);
		return pageData;
	}

	/**
	 * 创建选中行数据变量
	 * @param component 配置组件
	 * @return
	 */
	private PageDataBean createSubTableData(DefaultBizComponent component) {
		// Groups the selected device sub rows under their master rows. Each sub row is read from
		// the CombineTableModel root by model index and cloned, and addSubRowNode finds or creates
		// its parent. The item count is the number of distinct parents, so three sub rows under
		// two masters give 2.
		PageDataBean cachePageData = component.getPageData();
		TableDataBean cachedTableData = cachePageData.getTableData(0);

		// 创建选择的结构树的根节点, 可不用创建子节点
		PageDataBean pageData = new PageDataBean();
		TableDataBean tableData = new TableDataBean();
		NodeDataBean rootNode = new NodeDataBean();
		rootNode.setNodes(new ArrayList<NodeDataBean>());
		tableData.setNodeData(rootNode);

		// 将绑定行加到根节点中
		int[] rows = getSelecteRows(component.getTable(tableIndex2));
		NormalTable table = component.getTable(tableIndex2);
		CombineTableModel model = (CombineTableModel) table.getModel();

		NodeDataBean node = model.getDataRootNode();
		for (int i = 0; i < rows.length; i++) {
			// 直接从数据根节点取整行，以保留节点属性
			NodeDataBean subRowNode = node.getChildAt(rows[i]);
			subRowNode = subRowNode.cloneNode();

			DataSourceType type = subRowNode.getAtrribute().getDataSourceType();
			if (type.equals(DataSourceType.DEVICE)) {
				addSubRowNode(cachedTableData, rootNode, subRowNode);
			}
		}
		tableData.setIndex(0);
		tableData.setItemNode(new NodeDataBean(tableData.getNodeData().getChildCount(), 1));
		pageData.addTableData(tableData);
		return pageData;
	}

	/**
	 * The parent is resolved first because the lookup matches on child 0. The two removeNode(0)
	 * calls then drop the sub row's first two children before it is attached under the parent's
	 * first loop node.
	 */
	private void addSubRowNode(TableDataBean cachedTableData,
			NodeDataBean rootNode, NodeDataBean subRowNode) {
		NodeDataBean rowNode = getParentRowNode(cachedTableData, rootNode,
				subRowNode);

		NodeDataBean subRootNode = rowNode.getFirstLoopNode();
		subRowNode.removeNode(0);
		subRowNode.removeNode(0);
		subRootNode.addNode(subRowNode);
	}

	/**
	 * Matches parents on the string value of child 0. A parent already added to rootNode is
	 * reused, so sibling sub rows share one parent. Otherwise the cached master row with that id
	 * is cloned, its loop node emptied, and the clone added to rootNode.
	 */
	private NodeDataBean getParentRowNode(TableDataBean cachedTableData,
			NodeDataBean rootNode, NodeDataBean subRowNode) {
		String subId = subRowNode.getChildAt(0).getValue().toString();
		int count = rootNode.getChildCount();
		for (int i = 0; i < count; i++) {
			NodeDataBean rowNode = rootNode.getChildAt(i);
			String id = rowNode.getChildAt(0).getValue().toString();
			if (id.equals(subId)) {
				return rowNode;
			}
		}
		// 去缓存中找
		NodeDataBean cachedRootNode = cachedTableData.getNodeData();
		for (int i = 0; i < cachedRootNode.getChildCount(); i++) {
			NodeDataBean rowNode = cachedRootNode.getChildAt(i);
			String id = rowNode.getChildAt(0).getValue().toString();
			if (id.equals(subId)) {
				rowNode = rowNode.cloneNode();
				rowNode.getFirstLoopNode().setNodes(new ArrayList<NodeDataBean>());
				rootNode.addNode(rowNode);
				return rowNode;
			}
		}
		return null;// 不可能事件
	}

	/**
	 * 根据表格获取选择的行
	 * @param table 表格
	 * @return
	 */
	private int[] getSelecteRows(NormalTable table) {
		// 表格中选择的记录
		int[] rows = table.getSelectedRows();
		// Converts view indices to model indices so that sorting or filtering does not change
		// which data rows are used. For example, view row 0 may map to model row 4.
		int[] selectRows = new int[rows.length];
		for (int i = 0; i < selectRows.length; i++) {
			selectRows[i] = table.convertRowIndexToModel(rows[i]);
		}

		return selectRows;
	}

	/**
	 * Holds the search state for one dialog. matchs maps each hit's 0-based order to its row
	 * positions, and currentMatchIndex is the hit currently shown. doSearch fills this state, and
	 * next and privious step through it.
	 */
	class SearchEvent implements SearchDialog.ISearchEvent {
		/**
		 * Columns of each combined row that hold the values matched against conditions[0] and
		 * conditions[1].
		 */
		private static final int PHONE_COL_INDEX = 3;
		private static final int USERINDEX_COL_INDEX = 2;
		private DefaultBizComponent component;
		private Map<Integer, MatchDataBean> matchs = new HashMap<Integer, MatchDataBean>();
		private int currentMatchIndex;

		public SearchEvent(DefaultBizComponent component) {
			this.component = component;
		}

		/**
		 * 查询方法
		 * @param conditions 查询条件
		 * @return
		 */
		public int doSearch(String[] conditions) {
			// Earlier results are dropped first, so an invalid or empty query leaves no matches.
			matchs.clear();
			currentMatchIndex = 0;
			int count = 0;
			// At least two non-null conditions are needed; otherwise the search returns 0.
			if (conditions == null || conditions.length < 2 || conditions[0] == null
					|| conditions[1] == null) {
				return count;
			}
			String phoneConditon = conditions[0].trim().toLowerCase();

			String indexCondition = conditions[1].trim().toLowerCase();
			// If only one condition is empty, it matches every non-null value in its column,
			// because every string contains the empty string. A null cell value never matches.
			if (phoneConditon.isEmpty() && indexCondition.isEmpty()) {
				return count;
			}
			PageDataBean pageDataBean = component.getPageData();
			TableDataBean tableDataBean = pageDataBean.getTableData(tableIndex1);
			int rowCount = tableDataBean.getRowCount();
			int firstRowIndex = -1;
			int firstCombineRowIndex = -1;
			// Walks every cached master row and its combined rows from the first loop node. A hit
			// needs both substrings, compared case-insensitively. For example, phone "12" and
			// index "3" match a combined row holding 0123 and 31.
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean rowDataBean = tableDataBean.getNodeData(i);
				NodeDataBean combineRowDataBean = rowDataBean.getFirstLoopNode();
				int combineRowCount = combineRowDataBean.getChildCount();
				for (int j = 0; j < combineRowCount; j++) {
					Object indexValue = combineRowDataBean
							.getChildAt(j).getChildAt(USERINDEX_COL_INDEX).getValue();
					Object phoneValue = combineRowDataBean
							.getChildAt(j).getChildAt(PHONE_COL_INDEX).getValue();
					boolean isIndexMatch = false;
					boolean isPhoneMatch = false;
					if (indexValue != null) {
						String indexString = indexValue.toString().trim().toLowerCase();
						if (indexString.contains(indexCondition)) {
							isIndexMatch = true;
						}
					}
					if (phoneValue != null) {
						String phoneString = phoneValue.toString().trim().toLowerCase();
						if (phoneString.contains(phoneConditon)) {
							isPhoneMatch = true;
						}
					}
					// Hits are keyed 0, 1, 2 and so on in scan order, master row by master row and
					// then combined row by combined row.
					if (isIndexMatch && isPhoneMatch) {
						// Both first indices are set together by the first hit, which is the one
						// shown when the search ends.
						if (firstRowIndex < 0) {
							firstRowIndex = i;
						}
						if (firstCombineRowIndex < 0) {
							firstCombineRowIndex = j;
						}
						count++;
						MatchDataBean matchBean = new MatchDataBean(count - 1, i, j);
						matchs.put((Integer) (count - 1), matchBean);
					}
				}
			}
			if (count == 0) {
				return count;
			}
			location(firstRowIndex, firstCombineRowIndex);
			return count;
		}

		/**
		 * 查找下一个
		 */
		public void next() {
			// At the last hit, the user is asked whether to wrap. A dialog result of 1 keeps the
			// current hit; any other result wraps to hit 0.
			if (currentMatchIndex == matchs.size() - 1) {
				int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(NgnConfigOperBuilder.class, "message.findOver"));
				if (result == 1) {
					return;
				}
				currentMatchIndex = 0;
			} else {
				currentMatchIndex++;
			}
			MatchDataBean matchBean = matchs.
					get(Integer.valueOf(currentMatchIndex));
			// A missing key does nothing. With no hits, for example, the index moves from 0 to 1
			// and nothing is found.
			if (matchBean == null) {
				return;
			}
			location(matchBean.rowIndex, matchBean.combineRowIndex);
		}

		/**
		 * 查找前一个
		 */
		public void privious() {
			// Mirrors next. At hit 0 the user is asked whether to wrap to the last hit.
			if (currentMatchIndex == 0) {
				int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(NgnConfigOperBuilder.class, "message.findOver"));
				if (result == 1) {
					return;
				}
				currentMatchIndex = matchs.size() - 1;
			} else {
				currentMatchIndex--;
			}
			MatchDataBean matchBean = matchs.
					get(Integer.valueOf(currentMatchIndex));
			if (matchBean == null) {
				return;
			}
			location(matchBean.rowIndex, matchBean.combineRowIndex);
		}

		/**
		 * 定位表格行，设置选择状态
		 * @param rowIndex 行索引
		 * @param combineRowIndex 组合行索引
		 */
		private void location(int rowIndex, int combineRowIndex) {
			// Takes model indices. The master row is selected and scrolled into view first, and
			// its view index is passed to setSelectRows. After that, the combined row is selected
			// and scrolled into view in table 1.
			int viewIndex = component.getTable(0).convertRowIndexToView(rowIndex);
			component.getTable(0).getSelectionModel().setSelectionInterval(viewIndex, viewIndex);
			Rectangle cellRect = component.getTable(0).getCellRect(viewIndex, 0, true);
			component.getTable(0).scrollRectToVisible(cellRect);
			CombineConfigComponent c = (CombineConfigComponent) component;
			int[] selectRows = { viewIndex };
			c.setSelectRows(selectRows);
			int viewCombineRowIndex = component.getTable(1).convertRowIndexToView(combineRowIndex);
			component.getTable(1).getSelectionModel().setSelectionInterval(viewCombineRowIndex, viewCombineRowIndex);
			cellRect = component.getTable(1).getCellRect(viewCombineRowIndex, 0, true);
			component.getTable(1).scrollRectToVisible(cellRect);

		}
	}

	/**
	 * Position of one search hit: its order number, its model row in the master table, and its
	 * index among that master row's combined rows.
	 */
	static class MatchDataBean {
		public int index;
		public int rowIndex;
		public int combineRowIndex;

		public MatchDataBean(int index, int rowIndex, int combineRowIndex) {
			this.index = index;
			this.rowIndex = rowIndex;
			this.combineRowIndex = combineRowIndex;
		}
	}
}
