/*
 * Builds the toolbar and popup-menu operations of a business-configuration component and carries
 * out what they trigger: reading and writing the database, reading, writing and deleting on the
 * device, converting a payload or a file, adding and deleting table rows, batch modification and
 * object selection. Each remote operation follows one sequence: commit the cell being edited,
 * build a display name, ask a controller before-hook, call prepareOperation, then post a TaskBean
 * whose background task talks to the controller and whose done task refreshes the component and
 * calls completeOperation. The updataStatus flag is cleared while a task is in flight so
 * updateOperations leaves the buttons alone, and isLoadingPayLoad keeps two payload conversions
 * from overlapping. Whenever updataStatus is set, updateOperations recomputes every cached
 * operation's availability and enabled state from the current table selection.
 */
package com.welmerex.biz.anm.biz;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.biz.core.swing.SelectTreeCreator;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.IValidator;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.taskmanager.TaskMsgBean;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.core.action.tabletemplate.ExportTableAction;
import com.welmerex.interfaces.IFreeExcept;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;
import org.openide.util.lookup.Lookups;

public class DefaultBizOperactionBuilder extends AbstractOperactionBuilder {

	private static final long serialVersionUID = 2826749685768573263L;

	@IFreeExcept
	protected static ResourceBundle resource = ResourceManager.getBundle(DefaultBizOperactionBuilder.class);

	@IFreeExcept
	protected static Logger logger = Logger.getLogger(DefaultBizOperactionBuilder.class);

	@IFreeExcept
	private static OperationType[] objectOperations = { OperationType.SELECT_OBJECT };

	@IFreeExcept
	private static OperationType[] editOperations = { OperationType.ADD, OperationType.DELETE,
			OperationType.BATCHMODIFY };

	@IFreeExcept
	private static OperationType[] dataOperations = { OperationType.READ_DATABASE, OperationType.WRITE_DATABASE };

	@IFreeExcept
	private static OperationType[] deviceOperations = { OperationType.READ_DEVICE, OperationType.WRITE_DEVICE,
			OperationType.DELETE_DEVICE

	};

	/**
	 * Gate for updateOperations: prepareOperation sets it false when a task starts and
	 * completeOperation sets it true again, so selection changes during a task do not re-enable
	 * buttons.
	 */
	protected boolean updataStatus;

	/**
	 * True while a payload conversion is queued or running; set by initData and showPayLoad,
	 * cleared by their done tasks or when the controller refuses the read.
	 */
	private boolean isLoadingPayLoad = false;

	/**
	 * Looked up once per instance and may be null; every use checks it first.
	 */
	protected IBusinessRelevanceHelper relevanceHelper = Lookup.getDefault().lookup(IBusinessRelevanceHelper.class);

	/**
	 * The order of the init calls fixes the order of buttons, menu items and separators.
	 */
	public DefaultBizOperactionBuilder(DefaultBizComponent component) {
		initOperation(component);
	}

	/**
	 * Device operations are added by initPageOperation; the last three calls add field-copy,
	 * table-print and field-export actions.
	 */
	private void initOperation(DefaultBizComponent component) {
		initEditOperation(component);
		initDataOperation(component);
		initPageOperation(component);
		initObjectOperation(component);
		initFieldCopyOperation();
		initPrintTableOperation();
		initFieldExportOperation();
	}

	/**
	 * Each operation's availability comes from hasOperation, and caching it in cachedOperations
	 * lets updateOperations recompute it later; both the popup menu and the toolbar get a
	 * separator after this group.
	 */
	protected void initEditOperation(DefaultBizComponent component) {
		for (int i = 0; i < editOperations.length; i++) {
			OperationType type = editOperations[i];
			String name = getOperationName(type);
			Icon icon = getOperationIcon(type);
			Operation operation = new DefaultOperation(name, icon, type, hasOperation(component, type));
			cachedOperations.add(operation);
			addToolBarButton(operation);
			if (type.equals(OperationType.BATCHMODIFY)) {
				addPopupMenuItem(operation);
			}
		}
		popupMenu.addSeparator();
		toolBar.addSeparator();
	}

	/**
	 * Same construction as the edit group, but without popup entries.
	 */
	protected void initDataOperation(DefaultBizComponent component) {
		for (int i = 0; i < dataOperations.length; i++) {
			OperationType type = dataOperations[i];
			String name = getOperationName(type);
			Icon icon = getOperationIcon(type);
			Operation operation = new DefaultOperation(name, icon, type, hasOperation(component, type));
			cachedOperations.add(operation);
			addToolBarButton(operation);
		}
		toolBar.addSeparator();
	}

	/**
	 * Iterates deviceOperations, adding each to both the toolbar and the popup menu.
	 */
	protected void initPageOperation(DefaultBizComponent component) {
		for (int i = 0; i < deviceOperations.length; i++) {
			OperationType type = deviceOperations[i];
			String name = getOperationName(type);
			Icon icon = getOperationIcon(type);
			Operation operation = new DefaultOperation(name, icon, type, hasOperation(component, type));
			cachedOperations.add(operation);
			addToolBarButton(operation);
			addPopupMenuItem(operation);
		}
		toolBar.addSeparator();
	}

	/**
	 * Same construction as the other groups; no separator follows this last toolbar group.
	 */
	protected void initObjectOperation(DefaultBizComponent component) {
		for (int i = 0; i < objectOperations.length; i++) {
			OperationType type = objectOperations[i];
			String name = getOperationName(type);
			Icon icon = getOperationIcon(type);
			Operation operation = new DefaultOperation(name, icon, type, hasOperation(component, type));
			cachedOperations.add(operation);
			addToolBarButton(operation);
		}
	}

	protected void initExportTableOperation() {
		// The cast requires ExportTableAction to implement Presenter.Popup; otherwise a
		// ClassCastException is thrown here.
		Presenter.Popup action = (Presenter.Popup) new ExportTableAction();
		JMenuItem menuItem = action.getPopupPresenter();
		popupMenu.add(menuItem);
	}

	/**
	 * A business without a command privilege configuration counts as readable; otherwise the
	 * answer comes from CurrentUser for the read operation id on the bean's NE type and NE id.
	 */
	protected boolean hasReadPermission(DefaultBizComponent component) {
		boolean has = true;
		BusinessBean businessBean = component.getBusinessBean();
		if (businessBean.getCmdPrivOperId() == null) {// 未配置权限时默认可读
			return has;
		}
		return CurrentUser.isHasDevPermission(businessBean.getCmdPrivOperId().getReadOperId(),
				businessBean.getNeType(), businessBean.getNeID());
	}

	/**
	 * While a task runs (updataStatus false) nothing changes. Otherwise availability is refreshed
	 * for every cached operation, and when a table is selected the enabled state of ADD, DELETE,
	 * BATCHMODIFY and DELETE_DEVICE is derived from it; selectedDeviceData is computed once and
	 * shared by the two delete rules.
	 */
	public void updateOperations(AbstractConfigComponent configComponent) {
		if (updataStatus) {// updata操作状态
			for (Operation operation : cachedOperations) {
				boolean avai = hasOperation((DefaultBizComponent) configComponent, operation.getOperationType());
				operation.setAvailable(avai);
			}
			DefaultBizComponent component = (DefaultBizComponent) configComponent;
			int tableIndex = component.getSelectTableIndex();
			JTable table = component.getSelectTable();
			if (table != null) {
				boolean selectDeviceData = selectedDeviceData(component, table, tableIndex);
				updateAddOperation(component, table, tableIndex);
				updateDeleteOperaction(component, table, tableIndex, selectDeviceData);
				updateBatchModifyOperation(table);
				updateDeleteDeviceOperation(table, tableIndex, selectDeviceData);
			}
		}
	}

	/**
	 * DELETE is disabled when the table element does not allow adding rows or the table is empty.
	 * In a non-incremental business it is otherwise enabled. In an incremental business it is
	 * disabled only when the selected table is the main table and every selected row is device
	 * data. Example: incremental, table 0, three rows, two selected both with source DEVICE, so
	 * DELETE is disabled; the same selection in table 1 leaves it enabled.
	 */
	private void updateDeleteOperaction(DefaultBizComponent component, JTable table, int tableIndex,
			boolean selectDeviceData) {
		TableElement element = component.getPageElement().getTableElement(tableIndex);
		if (!element.canAddRow()) {
			getOperation(OperationType.DELETE).setEnabled(false);
			return;
		}

		int rowCount = table.getRowCount();
		if (rowCount == 0) {
			getOperation(OperationType.DELETE).setEnabled(false);
			return;
		}
		getOperation(OperationType.DELETE).setEnabled(true);

		// 增量表格不能删除设备数据
		BusinessBean business = component.getController().getBusinessBean();
		IncrementalType incrType = business.getIncrementalType();
		if (incrType.equals(IncrementalType.UNAVAILABLE)) {// 非增量表格
			return;
		}
		if (selectDeviceData) {// 规定主表格的设备数据不能删除
			if (tableIndex == 0) {// 主表格
				getOperation(OperationType.DELETE).setEnabled(false);
			}
		} else {// 对于其它的情况,这个执行
			getOperation(OperationType.DELETE).setEnabled(true);
		}
	}

	/**
	 * Returns false for an empty table; otherwise true unless a selected row has a source other
	 * than DEVICE. View indices are converted to model indices because the table may be sorted,
	 * and rows beyond the node list are skipped. With no selection the loop does not run and the
	 * result is true. Example: view rows 0 and 2 map to model rows 4 and 1, both DEVICE, so the
	 * result is true.
	 */
	protected boolean selectedDeviceData(DefaultBizComponent component, JTable table, int tableIndex) {
		if (table.getRowCount() == 0) {
			return false;
		}
		int[] rows = table.getSelectedRows();
		TableDataBean tableData = component.getPageData().getTableData(tableIndex);
		NodeDataBean root = tableData.getNodeData();
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			row = table.convertRowIndexToModel(row);
			if (root.getNodes().size() > row) {
				NodeDataBean rowNode = root.getNodes().get(row);
				DataSourceType type = rowNode.getAtrribute().getDataSourceType();
				if (!type.equals(DataSourceType.DEVICE)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * ADD is enabled only when the element allows adding rows and getAddRowsCount is positive.
	 */
	private void updateAddOperation(DefaultBizComponent component, JTable table, int tableIndex) {
		TableElement element = component.getPageElement().getTableElement(tableIndex);
		if (!element.canAddRow()) {
			getOperation(OperationType.ADD).setEnabled(false);
			return;
		}

		int addRowsCount = getAddRowsCount(component, component.getController(), table, tableIndex);
		if (addRowsCount > 0) {
			getOperation(OperationType.ADD).setEnabled(true);
		} else {
			getOperation(OperationType.ADD).setEnabled(false);
		}
		// For a secondary table, more than one selected row in the main table disables ADD
		// whatever the count says.
		if (tableIndex > 0) {
			// 主表选中多行时，在其关联表中不能进行添加操作
			int[] rows = component.getTable(0).getSelectedRows();
			if (rows != null && rows.length > 1) {
				getOperation(OperationType.ADD).setEnabled(false);
			}
		}
	}

	/**
	 * Enabled only when the table has at least two rows; a single row or none disables batch
	 * modification.
	 */
	private void updateBatchModifyOperation(JTable table) {
		int rowCount = table.getRowCount();
		if (rowCount <= 1) {
			getOperation(OperationType.BATCHMODIFY).setEnabled(false);
		} else {
			getOperation(OperationType.BATCHMODIFY).setEnabled(true);
		}
	}

	/**
	 * Enabled only when the selection is device data and the selected table is the main table; the
	 * second check overrides the first for any other table.
	 */
	private void updateDeleteDeviceOperation(JTable table, int tableIndex, boolean selectDeviceData) {
		if (selectDeviceData) {
			getOperation(OperationType.DELETE_DEVICE).setEnabled(true);
		} else {
			getOperation(OperationType.DELETE_DEVICE).setEnabled(false);
		}
		if (tableIndex != 0) {
			getOperation(OperationType.DELETE_DEVICE).setEnabled(false);
		}
	}

	/**
	 * Unless the business is multi-select, the device is read only when the component has
	 * READ_DEVICE and bit 2 of the process type is set. Example: process type 3 gives 3 & 2 = 2,
	 * so the device is read; process type 1 gives 0, so only local data is refreshed. On the local
	 * path completeOperation gets a null error code, so no result message is printed.
	 */
	public void initData(final DefaultBizComponent component) {
		final DefaultBizController controller = component.getController();
		final BusinessBean business = controller.getBusinessBean();
		int processType = controller.getPageElement().getProcessType();
		if (!business.isIsObjectMutiSelect()
				&& (!hasOperation(component, OperationType.READ_DEVICE) || (processType & 2) == 0)) {
			// 非多选，且无读设备权限或无初始化读设备标志时，不读设备
			if (controller.updateData()) {
				component.updateTopComponent();
			} else {
				printExtrHandleMessage(component);
			}
			component.initTablePanel();
			completeOperation(component, null, null, null, false);
			return;
		}
		String operName;
		// A present payload makes the task convert it instead of reading the device, and the flag
		// blocks showPayLoad from starting a second conversion meanwhile.
		if (business.getPayLoad() != null) {
			isLoadingPayLoad = true;// 表示在载入报文
			operName = resource.getString("convertPB") + "[" + getConfigName(component) + "]";
		} else {
			operName = MiscUtils.removeMnemonic(resource.getString("readDevice")) + "[" + getConfigName(component)
					+ "]";
		}

		// Filled by the controller in the background task and read by
		// completeOperationAndCheckEmpty in the done task.
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					if (business.getPayLoad() != null) {// 打开业务时加载报文
						// Code 1 is one of the values printErrorMessage and
						// completeOperationAndCheckEmpty handle as plain success.
						errorMessage.setErrorCode(1);
						errorCode = controller.initConvertPB(business.getPayLoad());
					} else {
						errorCode = controller.initDeviceConfiguration(ClientInfoFactory.create(0),
								errorMessage);
					}
				} catch (Exception e) {
					// An exception is only logged; errorCode stays null and the done task still
					// runs with it.
					DefaultBizOperactionBuilder.logger.error(e, e);
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {

			// Runs after the background task: builds the table panel and the extended button
			// first, then refreshes data, then finishes with the empty-table check.
			public void run(ErrorCode errorCode) {
				component.initTablePanel();
				initExtendedButton(component);
				if (controller.updateData()) {
					component.updateTopComponent();
				} else {
					printExtrHandleMessage(component);
				}
				completeOperationAndCheckEmpty(component, operName, errorCode, errorMessage, false);
				isLoadingPayLoad = false;
			}
		};
		IValidator validator = new IValidator() {

			// Supplies the same four progress lines that printSendCommand prints and accepts the
			// task unconditionally.
			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};

		// On refusal the payload flag is cleared; a multi-select business still gets its table
		// panel, otherwise the controller's error infos are printed.
		if (controller.beforeRead(true)) {
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			isLoadingPayLoad = false;
			if (business.isIsObjectMutiSelect()) {
				component.initTablePanel();
			} else {
				printExtrHandleMessage(component);
			}
		}
	}

	public void showPayLoad(AbstractConfigComponent configComponent, final byte[] payload) {
		// Returns at once if a conversion is already queued or running; otherwise claims the flag
		// before any other step.
		if (isLoadingPayLoad) {// 如果打开是已经在执行convertPB就不重复执行
			return;
		} else {
			isLoadingPayLoad = true;
		}
		final DefaultBizComponent component = (DefaultBizComponent) configComponent;
		stopTableEditing(component);
		final DefaultBizController controller = component.getController();

		final String operName = resource.getString("convertPB") + "[" + getConfigName(component) + "]";
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					errorCode = controller.initConvertPB(payload);
				} catch (Exception e) {
					logger.error(e, e);
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {
			public void run(ErrorCode errorCode) {
				if (controller.updateData()) {
					component.updateTopComponent();
				} else {
					printExtrHandleMessage(component);
				}
				// No ConfigErrorMessage is passed, so a successful conversion prints only the
				// plain success line.
				completeOperation(component, operName, errorCode, null, false);
				isLoadingPayLoad = false;
			}

		};

		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};
		// beforeRead(false) is used here, unlike the device reads which pass true.
		if (controller.beforeRead(false)) {
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			isLoadingPayLoad = false;
			printExtrHandleMessage(component);
		}
	}

	/**
	 * Database read: the background task asks the controller for the stored configuration; the
	 * done task refreshes data and finishes without an error-message bean, so success prints only
	 * the plain line.
	 */
	public void readDatabase(final DefaultBizComponent component) {
		stopTableEditing(component);
		final DefaultBizController controller = component.getController();

		final String operName = MiscUtils.removeMnemonic(resource.getString("readDataBase")) + "["
				+ getConfigName(component) + "]";

		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					errorCode = controller.readDatabaseConfiguration(ClientInfoFactory.create(0));
				} catch (Exception e) {
					logger.error(e, e);
				}
				return errorCode;
			}
		};

		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				if (controller.updateData()) {
					component.updateTopComponent();
				} else {
					printExtrHandleMessage(component);
				}
				completeOperation(component, operName, errorCode, null, false);
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};
		if (controller.beforeRead(false)) {
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			printExtrHandleMessage(component);
		}
	}

	/**
	 * Database write of the whole page data. The background task writes and refreshes; the done
	 * task finishes, calls afterSend and notifies related data on success.
	 */
	public void writeDatabase(final DefaultBizComponent component) {
		stopTableEditing(component);
		final DefaultBizController controller = component.getController();

		final String operName = MiscUtils.removeMnemonic(resource.getString("writeDatabase")) + "["
				+ getConfigName(component) + "]";

		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					errorCode = controller.writeDatabaseConfiguration(ClientInfoFactory.create(0),
							component.getPageData());
				} catch (Exception e) {
					logger.error(e, e);
				} finally {
					// updateData runs in finally inside the background task and posts the
					// top-component refresh to the event thread. They follow the write even when
					// it throws, and the refresh runs before the done task.
					if (controller.updateData()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								component.updateTopComponent();
							}
						});
					}
				}
				return errorCode;
			}
		};

		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				completeOperation(component, operName, errorCode, null, false);
				boolean success = ErrorCodeUtil.isSuccess(errorCode);
				// Config IDs 2902, 3798 and 3797 get afterSend(true) after every finished task,
				// even a failed one; other configs get it only on success.
				if (success || controller.getBusinessBean().getConfigID() == 2902
						|| controller.getBusinessBean().getConfigID() == 3798
						|| controller.getBusinessBean().getConfigID() == 3797) {
					controller.afterSend(true, OperationType.WRITE_DATABASE);
				}
				// Related data is notified only after a successful write.
				if (success && relevanceHelper != null && component.getBusinessBean() != null) {
					relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
				}
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};

		// beforeSend(false, null) passes no row selection. When the controller then asks for
		// confirmation, its first error info is the prompt; any answer but Yes returns before
		// prepareOperation, so the operations stay enabled.
		if (controller.beforeSend(false, null)) {
			if (controller.needConfirmSend(false)) {
				// Relies on the controller holding at least one error info whenever
				// needConfirmSend is true.
				String msg = controller.getErrorInfos().get(0).getInfo();
				int comfirm = JideOptionPaneFactory.createConfirmDialog(msg);
				if (comfirm != JOptionPane.YES_OPTION) {
					return;
				}
			}
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			// When beforeSend refuses, the three special config IDs are still told of the refused
			// send before the errors are printed.
			if (controller.getBusinessBean().getConfigID() == 2902
					|| controller.getBusinessBean().getConfigID() == 3798
					|| controller.getBusinessBean().getConfigID() == 3797) {
				controller.afterSend(false, OperationType.WRITE_DATABASE);
			}
			printExtrHandleMessage(component);
		}
	}

	/**
	 * With readReturn true this is the re-read that follows a device write: prepareOperation is
	 * skipped, so no send lines are printed and the buttons are not disabled again, and the result
	 * message is suppressed by completeOperationAndCheckEmpty.
	 */
	public void readDevice(final DefaultBizComponent component, final boolean readReturn) {
		stopTableEditing(component);
		final DefaultBizController controller = component.getController();

		final String operName = MiscUtils.removeMnemonic(resource.getString("readDevice")) + "["
				+ getConfigName(component) + "]";

		// Shared by the background task, which the controller fills, and the done task, which
		// reads it for the empty-table check.
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					errorCode = controller.readDeviceConfiguration(ClientInfoFactory.create(0),
							readReturn, errorMessage);
				} catch (Exception e) {
					logger.error(e, e);
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				if (controller.updateData()) {
					component.updateTopComponent();
				} else {
					printExtrHandleMessage(component);
				}
				// Passing readReturn on as isReturn hides the result message during a re-read but
				// keeps the empty-table notice.
				completeOperationAndCheckEmpty(component, operName, errorCode, errorMessage, readReturn);
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};

		if (controller.beforeRead(true)) {
			if (!readReturn) {
				prepareOperation(component, operName);
			}
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			printExtrHandleMessage(component);
		}
	}

	/**
	 * 
	 * @param component
	 *            业务配置插件对象
	 * @param readReturn
	 *            true：返回 false：参数配置
	 */
	public void readFile(final DefaultBizComponent component, final boolean readReturn, final byte[] bytes) {
		// Same sequence as readDevice, except the controller reads the configuration from the
		// given bytes.
		stopTableEditing(component);
		final DefaultBizController controller = component.getController();
		final String operName = MiscUtils.removeMnemonic(resource.getString("readFile")) + "["
				+ getConfigName(component) + "]";
		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					errorCode = controller.readFileConfiguration(ClientInfoFactory.create(0),
							readReturn, errorMessage, bytes);
				} catch (Exception e) {
					logger.error(e, e);
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				if (controller.updateData()) {
					component.updateTopComponent();
				} else {
					printExtrHandleMessage(component);
				}
				completeOperationAndCheckEmpty(component, operName, errorCode, errorMessage, readReturn);
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};

		if (controller.beforeRead(true)) {
			if (!readReturn) {
				prepareOperation(component, operName);
			}
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			printExtrHandleMessage(component);
		}
	}

	/**
	 * Writes the main table's data to the device, either all rows or only the chosen ones.
	 */
	public void writeDevice(final DefaultBizComponent component) {
		stopTableEditing(component);
		int result = -1;
		int optionType = 0;
		IncrementalType incrementalType = component.getController().getBusinessBean().getIncrementalType();
		int process = component.getPageElement().getProcessType();
		int rowCount = component.getTable(0).getRowCount();

		// The range dialog appears only for a main table with more than one row when the business
		// is incremental or bit 0x100 of the process type is set. Example: five rows,
		// non-incremental, process 0x100, so the dialog appears; with process 0 the plain
		// confirmation is shown and optionType stays 0, so the whole page is written.
		if (rowCount > 1
				&& (!incrementalType.equals(IncrementalType.UNAVAILABLE) || (process & 0x100) != 0)) {
			// 多行时弹出配置范围选择
			IncrementalOption option = new IncrementalOption(incrementalType, OperationType.WRITE_DEVICE);
			result = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), option.getPanel(),
					resource.getString("configRangeSelect"), JOptionPane.YES_NO_OPTION, -1, null);
			optionType = option.getSelectIndex();
		} else {
			result = JideOptionPaneFactory.createConfirmDialog(resource.getString("comfirm.writeDevice"));
		}

		// OK_OPTION and YES_OPTION share the value 0, so the Yes button of either dialog passes.
		// Option 1 (single row) additionally requires exactly one selected row in the main table.
		if (result != JOptionPane.OK_OPTION) {
			return;
		} else if (optionType == 1 && component.getTable(0).getSelectedRowCount() != 1) {
			component.printMessage(resource.getString("error.mutipleRow"), MessageBox.ERROR_TYPE);
			return;
		}

		final DefaultBizController controller = component.getController();

		final String operName = MiscUtils.removeMnemonic(resource.getString("writeDevice")) + "["
				+ getConfigName(component) + "]";

		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		// The chosen option is copied into a final local so the anonymous task can read it.
		final int optionType1 = optionType;
		// Selected rows are read on the event thread now, not in the background; option 0 yields
		// an empty array.
		final int[] selectRows = getSelecteRows(component.getTable(0), optionType1);
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					// Option 0 sends the whole cached page; other options send a page built from
					// only the selected main-table rows.
					PageDataBean pageData = optionType1 == 0 ? component.getPageData()
							: getSelectedPageData(component, selectRows);
					errorCode = controller.writeDeviceConfiguration(ClientInfoFactory.create(0),
							pageData, errorMessage);
				} catch (Exception e) {
					logger.error(e, e);
				} finally {
					if (controller.updateData()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								component.updateTopComponent();
							}
						});
					}
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				// Unlike the database write, the device write checks for an empty main table after
				// finishing.
				completeOperationAndCheckEmpty(component, operName, errorCode, errorMessage, false);
				boolean success = ErrorCodeUtil.isSuccess(errorCode);
				if (success || controller.getBusinessBean().getConfigID() == 2902
						|| controller.getBusinessBean().getConfigID() == 3798
						|| controller.getBusinessBean().getConfigID() == 3797) {
					controller.afterSend(true, OperationType.WRITE_DEVICE);
				}
				// A re-read of the device follows only when the error code has code and type 0,
				// the controller reported 1 or -1, and bit 0x200 of the process type is set.
				// Example: process 0x300 has bit 0x200, so readDevice(component, true) runs;
				// process 0x100 does not.
				if (errorCode != null && errorCode.getCode() == 0
						&& errorCode.getType() == 0
						&& (errorMessage.getErrorCode() == 1 || errorMessage.getErrorCode() == -1)) {
					// 写成功后读一下设备，确保数据全部返写回来
					int process = controller.getPageElement().getProcessType();
					if ((process & 0x200) != 0) {
						readDevice(component, true);
					}
				}
				// Related data is notified only on success, after the optional re-read has been
				// started.
				if (success && relevanceHelper != null && component.getBusinessBean() != null) {
					relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
				}
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};
		// Rows are taken from the main table once, before the task is built, for beforeSend. The
		// background task builds the page data from these same rows.
		if (controller.beforeSend(true, selectRows)) {
			if (controller.needConfirmSend(true)) {
				String msg = controller.getErrorInfos().get(0).getInfo();
				int comfirm = JideOptionPaneFactory.createConfirmDialog(msg);
				if (comfirm != JOptionPane.YES_OPTION) {
					return;
				}
			}
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			if (controller.getBusinessBean().getConfigID() == 2902
					|| controller.getBusinessBean().getConfigID() == 3798
					|| controller.getBusinessBean().getConfigID() == 3797) {
				controller.afterSend(false, OperationType.WRITE_DEVICE);
			}
			printExtrHandleMessage(component);
		}
	}

	/**
	 * The default page style checks only the selected table; any other style checks tables 0 and
	 * 1, so it needs at least two tables.
	 */
	private boolean hasSelectedRow(DefaultBizComponent component) {
		boolean has = false;
		PageStyle pageStyle = component.getPageStyle();
		if (pageStyle.equals(PageStyle.DEFAULT)) {
			int[] rows = component.getSelectTable().getSelectedRows();
			has = rows.length > 0;
		} else {
			int[] rows1 = component.getTable(0).getSelectedRows();
			int[] rows2 = component.getTable(1).getSelectedRows();
			has = rows1.length > 0 || rows2.length > 0;
		}
		return has;
	}

	/**
	 * Deletes main-table data on the device after a range choice. With no selected row an error is
	 * printed and nothing is sent.
	 */
	public void deleteDevice(final DefaultBizComponent component) {
		stopTableEditing(component);
		if (!hasSelectedRow(component)) {
			component.printMessage(resource.getString("tip.cantdelete"), MessageBox.ERROR_TYPE);
			return;
		}

		// The range dialog is shown whatever the row count, with no incremental type; the option
		// checks that follow match writeDevice.
		IncrementalOption option = new IncrementalOption(null, OperationType.DELETE_DEVICE);

		int result = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), option.getPanel(),
				resource.getString("configRangeSelect"), JOptionPane.YES_NO_OPTION, -1, null);

		int optionType = option.getSelectIndex();
		if (result != JOptionPane.OK_OPTION) {
			return;
		} else if (optionType == 1 && component.getTable(0).getSelectedRowCount() != 1) {
			component.printMessage(resource.getString("error.mutipleRow"), MessageBox.ERROR_TYPE);
			return;
		}
		final DefaultBizController controller = component.getController();

		final String operName = MiscUtils.removeMnemonic(resource.getString("deleteDevice")) + "["
				+ getConfigName(component) + "]";

		final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		final int[] deleteRows = getSelecteRows(component.getTable(0), optionType);
		IBackgroundTask bgTask = new IBackgroundTask() {
			public ErrorCode run() {
				ErrorCode errorCode = null;
				try {
					// Option 0 deletes using the whole cached page; other options build a page
					// from only the chosen rows.
					PageDataBean pageData = optionType == 0 ? component.getPageData()
							: getSelectedPageData(component, deleteRows);
					errorCode = controller.deleteDeviceConfiguration(ClientInfoFactory.create(0),
							pageData, errorMessage);
					// When the controller reports 1 after a clean delete, the device is read again
					// within this same background task and the read's error code replaces the
					// delete's. If beforeRead refuses, the delete result is kept and the
					// controller errors are printed.
					if (errorCode.getCode() == 0 && errorCode.getType() == 0
							&& errorMessage.getErrorCode() == 1) {
						// 删除成功后读一下设备，确保数据全部返写回来
						if (controller.beforeRead(true)) {
							errorCode = controller.readDeviceConfiguration(
									ClientInfoFactory.create(0), true, errorMessage);
						} else {
							printExtrHandleMessage(component);
						}
					}
				} catch (Exception e) {
					logger.error(e, e);
				} finally {
					if (controller.updateData()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								component.updateTopComponent();
							}
						});
					}
				}
				return errorCode;
			}
		};
		IDoneTask doneTask = new IDoneTask() {

			public void run(ErrorCode errorCode) {
				// The errorMessage bean is passed, but the empty-table check is not made for
				// deletes.
				completeOperation(component, operName, errorCode, errorMessage, false);
				boolean success = ErrorCodeUtil.isSuccess(errorCode);
				if (success && relevanceHelper != null && component.getBusinessBean() != null) {
					relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
				}
			}
		};
		IValidator validator = new IValidator() {

			public boolean validator(List<TaskMsgBean> lstOutputMsg) {
				lstOutputMsg.addAll(getTaskMsgBeans(operName));
				return true;
			}
		};
		// beforeDelete gets the selected table's index but rows from the main table, the same rows
		// the background task deletes. On refusal the controller's error infos are printed directly.
		if (controller.beforeDelete(component.getSelectTableIndex(), deleteRows, true)) {
			prepareOperation(component, operName);
			TaskBean task = new TaskBean(operName, getObjectName(component), bgTask, doneTask, validator);
			TaskExecutor.getInstance().postTask(task);
		} else {
			List<ErrorInfo> errorInfos = controller.getErrorInfos();
			component.printErrorMessage(errorInfos);
		}
	}

	/**
	 * A controller result of -1 means the count is derived from the table element: maximum rows
	 * minus the model's current rows. Example: maximum 64 and 60 rows give 4. Zero and any other
	 * value from the controller are returned unchanged, and the derived value can be zero or
	 * negative, which callers treat as nothing to add.
	 */
	protected int getAddRowsCount(DefaultBizComponent component, AbstractController controller, JTable table,
			int tableIndex) {
		int addRowsCount = controller.addRowsCount(tableIndex);
		if (addRowsCount == -1) {
			TableElement element = component.getPageElement().getTableElement(tableIndex);
			addRowsCount = element.getMaxrows() - table.getModel().getRowCount();
		} else if (addRowsCount == 0) {
			return 0;
		}
		return addRowsCount;
	}

	public void add(final DefaultBizComponent component) {
		stopTableEditing(component);
		int tableIndex = component.getSelectTableIndex();
		// For a related table whose main table has no data, the selection is switched to the main
		// table so rows are added there first.
		if (component.isRelatedTable()) {// 对于多表格中关联表格添加时没有选中相应的对象，此处如果出现错位则强行切换所选的表格
			if (component.getPageData().getTableData(0).getRowCount() == 0) {// 对于没有选中主表按照主表添加数据的情况，要求切换选中表格
				tableIndex = 0;
				component.setSelectTable(tableIndex);
			}
		}
		final DefaultBizController controller = component.getController();
		final NormalTable selectTable = component.getTable(tableIndex);
		int addRowsCount = getAddRowsCount(component, controller, selectTable, tableIndex);
		// No room for new rows: the method returns without showing the dialog.
		if (addRowsCount <= 0) {
			return;
		}

		int neId = component.getController().getBusinessBean().getNeID();
		final AddRowDialog dialog = new AddRowDialog(addRowsCount, neId);
		// rowCount is the dialog's result; only a positive result adds rows, using the count the
		// dialog holds.
		final int rowCount = dialog.showDialog();
		final int selectTableIndex = tableIndex;
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				// The controller adds rows off the event thread; afterAddNewRows is called whether
				// or not rows were added.
				if (rowCount > 0) {
					int addCount = dialog.getCount();
					controller.addRows(selectTableIndex, addCount);
				}
				if (!controller.afterAddNewRows(selectTableIndex, rowCount)) {
					printExtrHandleMessage(component);
				}
				return null;
			}

			@Override
			protected void done() {
				// get() rethrows any exception from doInBackground, which is logged so the
				// selection is still restored below.
				try {
					get();
				} catch (Exception e) {
					logger.error(e, e);
				}
				int tableSize = component.getTableSize();
				int selectIndex = component.getSelectTableIndex();
				for (int i = 0; i < tableSize; i++) {
					NormalTable table = component.getTable(i);
					// Each table's selection is read before its model is set again, so it can be
					// re-applied to rows that still exist.
					int[] rows = table.getSelectedRows();
					TableModel model = table.getModel();
					table.setModel(model);
					if (selectIndex == i) {// 选中表格选择最后一行
						// This rowCount shadows the dialog result and counts selectTable's rows;
						// the last row is selected, or the selection cleared when the table is
						// empty.
						int rowCount = selectTable.getRowCount();
						if (rowCount > 0) {
							selectTable.changeSelection(rowCount - 1, 0, false, false);
						} else {
							selectTable.changeSelection(-1, -1, false, false);
						}
					} else {// 恢复其它表格原有的行选择
						for (int j = 0; j < rows.length; j++) {
							int row = rows[j];
							// A previously selected row is re-selected only if it is still within
							// the table.
							if (row < table.getRowCount()) {
								table.getSelectionModel().addSelectionInterval(row, row);
							}
						}
					}
				}
				// Re-enables the operations once the table refresh has finished.
				enableOperations(true);
			}
		};
		worker.execute();
	}

	/**
	 * Returns 0 when the page element has no element for the index.
	 */
	protected int getTableMaxRowCount(DefaultBizComponent component, int tableIndex) {
		TableElement element = component.getPageElement().getTableElement(tableIndex);
		if (element != null) {
			return element.getMaxrows();
		}
		return 0;
	}

	/**
	 * Deletes the selected rows locally, without a background task; with no selection nothing
	 * happens and nothing is printed.
	 */
	public void delete(DefaultBizComponent component) {
		stopTableEditing(component);
		FHTable table = component.getSelectTable();
		int tableIndex = component.getSelectTableIndex();
		DefaultBizController controller = component.getController();
		int[] rows = table.getSelectedRows();
		if (table.getSelectedRows().length > 0) {
			// beforeDelete gets the view indices; only after it agrees are they converted to model
			// indices and sorted ascending for removeRows.
			if (controller.beforeDelete(tableIndex, rows, false)) {
				int[] deleteRows = new int[rows.length];
				for (int i = 0; i < rows.length; i++) {
					deleteRows[i] = table.convertRowIndexToModel(rows[i]);
				}
				Arrays.sort(deleteRows);
				table.removeRows(deleteRows);

				// 对于主从表格去掉被删行对应的从表格数据
				if (component.getTableSize() > 1 && tableIndex == 0 && !component.isRelatedTable()) {// 规定子表格不可能存在一主
					// 对多的情况；设定关联表格的删行不影响从表格数据
					TableDataBean tableData = controller.getPageData().getTableData(1);
					tableData.getNodeData().setNodes(new ArrayList<NodeDataBean>());
				}

				// sortRowCount需要减去被删除的排序行
				int sortRowCount = table.getSortRowCount();
				for (int i = 0; i < deleteRows.length; i++) {
					int modelRowIndex = deleteRows[i];
					if (modelRowIndex < table.getSortRowCount()) {
						sortRowCount--;
					}
				}
				table.setSortRowCount(sortRowCount);

				component.updateTopComponent(true);
				// Selection is restored on a later event-thread pass, after updateTopComponent has
				// redrawn the tables; the selected table moves to its last row and the others keep
				// their rows that still exist.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						int tableSize = component.getTableSize();
						int selectIndex = component.getSelectTableIndex();
						for (int i = 0; i < tableSize; i++) {
							NormalTable table = component.getTable(i);
							int[] rows = table.getSelectedRows();
							TableModel model = table.getModel();
							table.setModel(model);
							if (selectIndex == i) {// 选中表格选择最后一行
								int rowCount = table.getRowCount();
								if (rowCount > 0) {
									table.changeSelection(rowCount - 1, 0, false, false);
								} else {
									table.changeSelection(-1, -1, false, false);
								}
							} else {// 恢复其它表格原有的行选择
								for (int j = 0; j < rows.length; j++) {
									int row = rows[j];
									if (row < table.getRowCount()) {
										table.getSelectionModel().addSelectionInterval(row, row);
									}
								}
							}
						}
					}
				});
			} else {
				printExtrHandleMessage(component);
			}
		}
	}

	/**
	 * The batch-modify dialog works on the component directly; no task, permission check or
	 * refresh happens here.
	 */
	public void batchModify(DefaultBizComponent component) {
		stopTableEditing(component);
		DefaultBatchModifyDialog dialog = new DefaultBatchModifyDialog(WindowUtil.getCurrentComponent(), component);
		dialog.showDialog();
	}

	public void selectObject(DefaultBizComponent component) {
		BusinessBean business = component.getController().getBusinessBean();
		List<Integer> boardTypes = component.getPageElement().getFilterObjTypes();
		// In batch mode the page element's leaf node type sets which tree nodes can be checked:
		// BOARD maps to BOARD, PON to PORT, ONU to ONT, and any other type to ONT_PORT.
		if (component.getController().isBatchConfig()) {
			int neId = business.getNeID();
			LeafNodeType leafNode = component.getPageElement().getLeafNode();
			NodeType nodeType = null;
			if (leafNode.equals(LeafNodeType.BOARD)) {
				nodeType = NodeType.BOARD;
			} else if (leafNode.equals(LeafNodeType.PON)) {
				nodeType = NodeType.PORT;
			} else if (leafNode.equals(LeafNodeType.ONU)) {
				nodeType = NodeType.ONT;
			} else {
				nodeType = NodeType.ONT_PORT;
			}
			CheckBoxTree ontTree = SelectTreeCreator.createSelectTree(neId, nodeType, boardTypes, null, business);
			String configName = MiscUtils.removeMnemonic(business.getConfigName());
			BatchOperactionTreeDialog selectDialog = new BatchOperactionTreeDialog(configName, ontTree, leafNode,
					neId, business.getSelLimit());
			// On confirmation the chosen list replaces the business bean's object list and the
			// main table's nodes are cleared, so earlier rows never mix with the new selection.
			// initData reloads only when the list is non-empty and preHandle agrees; if preHandle
			// refuses, the list and nodes are reset and the top component refreshed.
			if (selectDialog.showDialog()) {
				List<Integer[]> list = selectDialog.getResultList();
				// 清空上次选择对象
				business.setOnuList(list);
				component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());

				if (list.size() > 0) {
					component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
					if (component.getController().preHandle()) {
						initData(component);
					} else {
						printExtrHandleMessage(component);
						business.setOnuList(new ArrayList<Integer[]>());
						component.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
						component.updateTopComponent();
					}
				}
			}
		} else {
			// Outside batch mode a missing or empty board map means there is nothing to select.
			if (business.getBoardMap() == null || business.getBoardMap().isEmpty()) {
				return;
			}
			DefaultMutableTreeNode root = business.getRoot();
			// With no boards under the root, a message lists the type names of the filter board
			// types and the method returns.
			if (root.getChildCount() == 0) {
				StringBuffer tip = new StringBuffer(resource.getString("tip.noBoard"));
				ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
				for (Integer boardTypeId : boardTypes) {
					int boardType = boardTypeId;
					tip.append(provider.getBoardTypeById(boardType).getTypeName());
					tip.append(" ");
				}
				tip.append("\n");
				tip.append(resource.getString("tip.addBoard"));
				JideOptionPaneFactory.createMessageDialog(tip.toString(), WindowUtil.getCurrentComponent());
				return;
			}
			String title = resource.getString("selectObject");
			title = title + "(" + MiscUtils.removeMnemonic(business.getConfigName()) + ")";

			SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root) {

				private static final long serialVersionUID = -3612432299848273891L;

				@Override
				protected boolean checkSelectedNode(Object node) {
					// Only board nodes can be confirmed; any other node shows an error and keeps
					// the dialog open.
					boolean accept = (node instanceof BoardNode);
					if (!accept) {
						JideOptionPaneFactory.createDetailsDialog(resource.getString("errorObjectType"));
					}
					return accept;
				}
			};

			if (selectDialog.showDialog()) {
				DefaultMutableTreeNode selectNode = selectDialog.getSelectedTreeNode();
				// The chosen node's type, id and number become the business bean's board type,
				// object id and board number, and its config id comes from the board map by board
				// type; the controller is then initialized and the component reopened.
				if (selectNode instanceof DefaultDualTreeNode) {
					DefaultDualTreeNode node = (DefaultDualTreeNode) selectNode;
					int boardType = node.getType();
					business.setBoardType(boardType);
					int configId = business.getBoardMap().get(boardType);
					business.setObjectID((int) node.getId());
					business.setConfigID(configId);
					business.setBoardNo(node.getNo());

					component.getController().initialize();
					component.componentOpened();
				}
			}
		}
	}

	/**
	 * Clearing updataStatus first stops updateOperations from changing buttons until
	 * completeOperation runs; then every operation is disabled, the send lines are printed and the
	 * progress display starts.
	 */
	protected void prepareOperation(DefaultBizComponent component, String operationName) {
		setUpdataStatus(false);
		enableOperations(false);
		printSendCommand(component, operationName);
		component.startProcess(operationName);
	}

	/**
	 * Restores updataStatus, re-enables operations and recomputes their state. A result message is
	 * printed only when an error code exists and this is not a re-read. Exceptions are logged, and
	 * stopProcess in finally ends the progress display even if the refresh fails.
	 */
	protected void completeOperation(DefaultBizComponent component, String operationName, ErrorCode errorCode,
			ConfigErrorMessage errorMessage, boolean isReturn) {
		try {
			setUpdataStatus(true);
			enableOperations(true);
			updateOperations(component);
			if (errorCode != null && !isReturn) {
				printErrorMessage(component, operationName, errorCode, errorMessage);
			}
			component.initTableSelection();
		} catch (Exception e) {
			logger.error(e, e);
		} finally {
			component.stopProcess();
		}
	}

	/**
	 * Finishes like completeOperation, then, when the result succeeded and the controller reported
	 * 1 or a negative code, prints a blue notice if the main table is empty; {para1} is replaced
	 * with the config name. Every caller in this class passes a non-null errorMessage, which this
	 * check needs.
	 */
	protected void completeOperationAndCheckEmpty(DefaultBizComponent component, String operationName,
			ErrorCode errorCode, ConfigErrorMessage errorMessage, boolean isReturn) {
		setUpdataStatus(true);
		completeOperation(component, operationName, errorCode, errorMessage, isReturn);
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& (errorMessage.getErrorCode() == 1 || errorMessage.getErrorCode() < 0)) {
			NormalTable mainTable = component.getTable(0);
			if (mainTable != null && mainTable.getRowCount() == 0) {
				String deviceHasntData = resource.getString("error.device_hasntdata");
				deviceHasntData = deviceHasntData.replace("{para1}", getConfigName(component));
				component.printMessage(deviceHasntData, Color.BLUE, MessageBox.DEFAULT_TYPE);
			}
		}
	}

	/**
	 * Setting true lets the next updateOperations call recompute the buttons.
	 */
	public void setUpdataStatus(boolean updataStatus) {
		this.updataStatus = updataStatus;
	}

	/**
	 * Only the selected table's editor is stopped, so an edit in another table is not committed.
	 */
	protected void stopTableEditing(DefaultBizComponent component) {
		NormalTable table = component.getSelectTable();
		if (table != null && table.getCellEditor() != null) {
			table.getCellEditor().stopCellEditing();// 防止读写数据前没有及时更新修改的内容
		}
	}

	/**
	 * Builds a page holding one table: the cached head reserved data, copies of the given model
	 * rows of table 0, the cached table index, and an item node whose value is the number of rows
	 * with data type 1. Example: rows {3, 5} give two copied row nodes and an item node of value
	 * 2.
	 */
	public PageDataBean getSelectedPageData(DefaultBizComponent component, int... rows) {
		PageDataBean cachePageData = component.getPageData();
		PageDataBean pageData = new PageDataBean();

		pageData.setHeadReservdData(cachePageData.getHeadReservdData());
		TableDataBean tableData = new TableDataBean();
		NodeDataBean rootNode = new NodeDataBean();
		rootNode.setNodes(new ArrayList<NodeDataBean>());
		tableData.setNodeData(rootNode);
		TableDataBean cachedTableData = cachePageData.getTableData(0);
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			NodeDataBean rowData = cachedTableData.getNodeData(row);
			rootNode.addNode(copyRowData(rowData));
		}
		tableData.setIndex(cachedTableData.getIndex());
		tableData.setItemNode(new NodeDataBean(Integer.valueOf(rows.length), 1));
		pageData.addTableData(tableData);
		return pageData;
	}

	/**
	 * Maps the range option to model row indices. Option 0 gives an empty array, meaning all rows;
	 * option 1 takes only the last selected row and needs a non-empty selection; option 2 converts
	 * every selected row; any other value returns null.
	 */
	private int[] getSelecteRows(JTable table, int optionType) {
		int[] rowIndexs = null;
		// 0-全部，1-单行(取最后选中的一行),2-选中多行。对于在主表是否有多行选中要在相应的controller中自行判断
		if (optionType == 0) {
			rowIndexs = new int[0];
		} else if (optionType == 1) {
			int[] rows = table.getSelectedRows();
			rowIndexs = new int[1];
			rowIndexs[0] = table.convertRowIndexToModel(rows[rows.length - 1]);
		} else if (optionType == 2) {
			int[] rows = table.getSelectedRows();
			rowIndexs = new int[rows.length];
			for (int i = 0; i < rows.length; i++) {
				rowIndexs[i] = table.convertRowIndexToModel(rows[i]);
			}
		}
		return rowIndexs;
	}

	/**
	 * Copies each column node's value and data type; nodes of data type 5 are also given the
	 * original node's child list through setNodes, while all others get no children.
	 */
	private NodeDataBean copyRowData(NodeDataBean rowData) {
		NodeDataBean newRowData = new NodeDataBean();
		List<NodeDataBean> nodes = rowData.getNodes();
		for (NodeDataBean node : nodes) {
			NodeDataBean newNode = new NodeDataBean(node.getValue(), node.getDataType());
			if (node.getDataType() == 5) {// 容器类型节点保留其子节点
				newNode.setNodes(node.getNodes());
			}
			newRowData.addNode(newNode);
		}

		return newRowData;
	}

	/**
	 * The config name with its mnemonic marker removed, as used in every operation name.
	 */
	public String getConfigName(DefaultBizComponent component) {
		BusinessBean business = component.getController().getBusinessBean();
		return MiscUtils.removeMnemonic(business.getConfigName());
	}

	/**
	 * The object name shown with each posted task.
	 */
	public String getObjectName(DefaultBizComponent component) {
		BusinessBean business = component.getController().getBusinessBean();
		return business.getObjectName();
	}

	/**
	 * Prints whatever error infos the controller collected during its last before-hook or handler
	 * call.
	 */
	protected void printExtrHandleMessage(DefaultBizComponent component) {
		AbstractController controller = component.getController();
		List<ErrorInfo> errorInfos = controller.getErrorInfos();
		component.printErrorMessage(errorInfos);
	}

	/**
	 * Prints the send-command line in blue with the send type, then three status lines;
	 * getTaskMsgBeans builds the same four texts for the task manager.
	 */
	protected void printSendCommand(DefaultBizComponent component, String operationName) {
		component.printMessage(resource.getString("sendCommand") + operationName, Color.BLUE,
				resource.getString("type.send"));
		component.printMessage(resource.getString("startValidate"));
		component.printMessage(resource.getString("sendSuccess"));
		component.printMessage(operationName + resource.getString("executing"));
	}

	/**
	 * Prints the success line for a successful code, otherwise the operation name with the error
	 * text as an error.
	 */
	protected void printErrorCode(DefaultBizComponent component, String operationName, ErrorCode errorCode) {
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			component.printMessage(operationName + resource.getString("executeSuccess"));
		} else {
			component.printMessage(operationName + ": " + ErrorCodeUtil.getErrorMsg(errorCode), MessageBox.ERROR_TYPE);
		}
	}

	/**
	 * A successful code prints the success line when there is no error-message bean or the
	 * controller reported 1 or a negative code. Any other controller code is looked up through
	 * IBusinessErrorCodeHelper and printed as an error, followed by each object error string. A
	 * failed code prints the error text instead. Example: controller code 1 prints success; code 7
	 * prints its looked-up text plus the object errors.
	 */
	private void printErrorMessage(DefaultBizComponent component, String operationName, ErrorCode errorCode,
			ConfigErrorMessage errorMessage) {
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (errorMessage != null) {
				int errorcode = errorMessage.getErrorCode();
				List<String> msgs = new ArrayList<String>();
				String message = "";
				if (errorcode == 1 || errorcode < 0) {
					component.printMessage(operationName + resource.getString("executeSuccess"));
					return;
				} else {
					message = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class).getErrorStrByCode(errorcode);
					msgs.add(message);
				}
				List<ObjectErrorMessage> objectErrorMessages = errorMessage.getObjectError();
				if (objectErrorMessages != null) {
					for (int i = 0; i < objectErrorMessages.size(); i++) {
						ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
						msgs.add(objectErrorMessage.getErrorString());
					}
				}
				for (int i = 0; i < msgs.size(); i++) {
					component.printMessage(msgs.get(i), MessageBox.ERROR_TYPE);
				}
			} else {
				component.printMessage(operationName + resource.getString("executeSuccess"));
			}
		} else {
			component.printMessage(operationName + ": " + ErrorCodeUtil.getErrorMsg(errorCode), MessageBox.ERROR_TYPE);
		}
	}

	/**
	 * Four progress messages in the same order as printSendCommand; only the first is built with
	 * the extra leading argument 1.
	 */
	protected List<TaskMsgBean> getTaskMsgBeans(String msg) {
		List<TaskMsgBean> list = new ArrayList<TaskMsgBean>();
		TaskMsgBean msg1 = new TaskMsgBean(1, resource.getString("sendCommand") + msg);

		TaskMsgBean msg2 = new TaskMsgBean(resource.getString("startValidate"));
		TaskMsgBean msg3 = new TaskMsgBean(resource.getString("sendSuccess"));
		TaskMsgBean msg4 = new TaskMsgBean(msg + resource.getString("executing"));
		list.add(msg1);
		list.add(msg2);
		list.add(msg3);
		list.add(msg4);
		return list;
	}

	/**
	 * Action behind every button and menu item; it dispatches on its operation type to the
	 * matching method of the enclosing builder.
	 */
	protected class DefaultOperation extends Operation {

		private static final long serialVersionUID = 1L;

		public DefaultOperation(String name, Icon icon, OperationType operationType, boolean type) {
			super(name, icon, operationType, type);
		}

		public void actionPerformed(ActionEvent e) {

			// The component comes from the event through getComponent; any exception from the
			// dispatched method is logged so it does not reach the Swing event dispatcher.
			DefaultBizComponent component = (DefaultBizComponent) getComponent(e);
			try {
				if (operationType.equals(OperationType.READ_DATABASE)) {
					readDatabase(component);
				} else if (operationType.equals(OperationType.WRITE_DATABASE)) {
					writeDatabase(component);
				} else if (operationType.equals(OperationType.READ_DEVICE)) {
					readDevice(component, false);
				} else if (operationType.equals(OperationType.WRITE_DEVICE)) {
					writeDevice(component);
				} else if (operationType.equals(OperationType.DELETE_DEVICE)) {
					deleteDevice(component);
				} else if (operationType.equals(OperationType.ADD)) {
					add(component);
				} else if (operationType.equals(OperationType.DELETE)) {
					delete(component);
				} else if (operationType.equals(OperationType.BATCHMODIFY)) {
					batchModify(component);
				} else if (operationType.equals(OperationType.SELECT_OBJECT)) {
					selectObject(component);
				}
			} catch (Exception ex) {
				logger.error(ex, ex);
			}
		}
	}

	/**
	 * Returns when the component has no controller. Only an AbstractExtraHandle supplies an
	 * extended action, which is built from a lookup containing just this component and installed
	 * on the component's extended button.
	 */
	private void initExtendedButton(final DefaultBizComponent component) {
		if (component.controller == null) {
			return;
		}
		IExtraHandle extraHandle = component.controller.getExtraHandler();
		if (extraHandle != null && extraHandle instanceof AbstractExtraHandle) {
			AbstractExtraHandle handler = (AbstractExtraHandle) extraHandle;
			Action action = handler.getExtendedAction(Lookups.singleton(component));
			component.setExtendedButtonAction(action);
		}
	}
}
