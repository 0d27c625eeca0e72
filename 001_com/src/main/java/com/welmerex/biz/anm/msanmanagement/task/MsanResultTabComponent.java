/*
 * Result tab for MSAN tasks. It picks the result table model from the task type and from the test
 * mode in the task's end-to-end parameters. fireTableModel installs that model behind the quick
 * filter and connects the listeners, sorting, style and column settings. endDataLoad either
 * refreshes the current model or rebuilds it when the model no longer matches the task's test
 * mode. The report callback fills exportFilePath from the result FTP path, for the export button.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.biz.anm.msanmanagement.task.model.MsanDeltResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanLoopResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanPortRateResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanSeltResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanStatusResultTableModel;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskResultTableModel;
import com.welmerex.task.base.TaskResultTopComponent;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.CellStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;

/**
 * 任务执行结果tab组件.
 *
 */
public class MsanResultTabComponent extends TaskResultTopComponent {
	/**
	 * Both fields are overwritten from taskBean in createTableModel, so the constructor values
	 * only last until the first table build.
	 */
	private TaskType taskType;
	private int testType;

	/** 国际化支持 */
	private static ResourceBundle thisBundle = NbBundle
			.getBundle(MsanResultTabComponent.class);

	private JButton exportButton = JButtonFactory.createButton(thisBundle
			.getString("button.exportReport"));
	private TaskResultTableModel resultTableModel;
	/**
	 * Set by MsanResultTableReportCallBack.onUpdate from the FTP path in the latest result that
	 * has one.
	 */
	private String exportFilePath;

	public MsanResultTabComponent(TaskType taskType,int testType) {
		super();
		this.taskType=taskType;
		this.testType = testType;

	}
	
	public TaskType getTaskType() {
		return taskType;
	}

    /**
     * getTcId.
     *
     * @return TopComponent ID
     */
    public String getTcId() {
        return "MsanResultTabComponent";
    }
    
	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	/**
	 * The callback decodes raw result bytes into typed holders and filters results before they
	 * reach the table.
	 */
	public TableReportCallBack createReportCallBack(){
		return new MsanResultTableReportCallBack(this);
	}

	/** {@inheritDoc} */
	protected boolean showNorthPanel() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean canRefresh() {
		return true;
	}

	/** {@inheritDoc} */
	protected List<JButton> getBottomButtons() {
		// A new mutable list is returned, so callers can add buttons.
		return new ArrayList<JButton>(Arrays.asList(exportButton));
	}

	/**
	 * 获取任务(操作)菜单路径.
	 * 
	 * @return the task popup menu path
	 */
	protected String getTablePopupMenuPath() {
		return "Popup/Task/Component/MsanResultTable"; //$NON-NLS-1$
	}

	/**
	 * 根据结果来生成表格类型
	 * 
	 * @param resultBeans
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected IDefaultTableModel<TaskResultBean, Long> createTableModel(
			List<TaskResultBean> resultBeans) {
		// Type and mode are read from the inherited taskBean, not from the constructor arguments.
		taskType = taskBean.getTaskType();
		MsanEndtoEndTaskParamIce iceHolder = (MsanEndtoEndTaskParamIce) taskBean.getExtendBean();
		testType = iceHolder.iTestMode;
		// Line test with mode 0 gives the Selt model, mode 1 the Delt model and mode 2 the Loop
		// model; port status gives the Status model; fulfillment gives the PortRate model. Any
		// other combination leaves resultTableModel unchanged: the previous model, or null on the
		// first call.
		if (taskType == TaskType.XDSL_LINE_TEST) {
			if (testType == 0) {
				resultTableModel = new MsanSeltResultTableModel(resultBeans, this);
			}
			if(testType == 1){
				resultTableModel = new MsanDeltResultTableModel(resultBeans, this);
			}
			if(testType == 2){
				resultTableModel = new MsanLoopResultTableModel(resultBeans, this);
			}
		}
		if (taskType == TaskType.XDSL_PORT_STATUS_TEST) {
			resultTableModel = new MsanStatusResultTableModel(resultBeans, this);
		}
		if (taskType == TaskType.XDSL_PORT_FULFILLMENT) {
			resultTableModel = new MsanPortRateResultTableModel(resultBeans, this);
		}
		return (IDefaultTableModel) resultTableModel;

	}

	public DefaultTableStyleProvider createTableStyleProvider() {
		return new DefaultTableStyleProvider(
				this) {

			@Override
			public CellStyle getCellStyleAt(JTable table, int rowIndex,
					int columnIndex) {
				// Every cell gets a new style that is left-aligned, whatever its row or column.
				CellStyle cellStyle = new CellStyle();
				cellStyle.setHorizontalAlignment(SwingConstants.LEFT);
				return cellStyle;
			}

		};
	}

	/** {@inheritDoc} */
	@Override
	protected void endDataLoad(ErrorCode errorCode,
			List<TaskResultBean> resultBeans) {
		// The alert check runs before the success check, so a failed load can still raise an
		// alert.
		if (isAlertErrorCode()) {
			ErrorCodeUtil.showAlertMsg(errorCode);
		}

		if (ErrorCodeUtil.isSuccess(errorCode) && tableModel != null) {
			
			MsanEndtoEndTaskParamIce iceHolder = (MsanEndtoEndTaskParamIce) taskBean.getExtendBean();
			testType = iceHolder.iTestMode;
			// && binds tighter than ||, so the table is rebuilt only when a Selt, Delt or Loop
			// model disagrees with the current mode. For example, a Selt model with mode 1 is
			// rebuilt as a Delt model. Status and PortRate models never trigger a rebuild here.
			if(tableModel instanceof MsanSeltResultTableModel&&
					testType!=0||
					tableModel instanceof MsanDeltResultTableModel
					&&testType!=1||
					tableModel instanceof MsanLoopResultTableModel
					&&testType!=2){
				fireTableModel(resultBeans);
			}
			// Data is loaded after any rebuild, so it goes into the model that matches the mode.
			tableModel.setDataOnRefresh(resultBeans);
			if (getTableStyleProvider() != null) {
				getTableStyleProvider().clear();
			}
		} else {
			// On failure, a table is still built once, so the view exists even without results.
			if (tableModel == null) {
				fireTableModel(resultBeans);
			}
		}
	}

	public void fireTableModel(List<TaskResultBean> resultBeans) {

		// The inherited tableModel field is replaced, and the later listeners read this new model.
		tableModel = createTableModel(resultBeans);
		if (tableModel == null) {
			return;
		}
		txtQuickFilter.setTableModel(tableModel);
		((IDefaultTcTable) table).setTableModel(tableModel);

		// Hidden and unsearchable columns are merged; for example, hidden {4} and unsearchable {2}
		// exclude {2, 4} from the quick filter.
		int[] unSearchableCols = ArrayUtils.mergeIds(
				tableModel.getHiddenColumns(),
				tableModel.getUnSearchableColumns());

		if (unSearchableCols.length > 0) {
			// The array is sorted because isInSortedArray needs a sorted array.
			ArrayUtils.sort(unSearchableCols);

			ArrayList<Integer> lstSearchCols = new ArrayList<Integer>();

			// With 5 columns and excluded {1, 3}, the searchable indices become {0, 2, 4}.
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				if (!ArrayUtils.isInSortedArray(unSearchableCols, i)) {
					lstSearchCols.add(i);
				}
			}

			txtQuickFilter.setColumnIndices(ArrayUtils.lstToArray(lstSearchCols));
		}
		// Any change to the filtered display model recomputes which rows count as selected.
		txtQuickFilter.getDisplayTableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof TableModel) {
					buttonSelectionListener.updateRowSelectedState();
				}
			}
		});

		// 设置业务相关表格模型的监听.
		table.setModel(txtQuickFilter.getDisplayTableModel());
		// This listener is on the business model, not on the filtered display model.
		tableModel.addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// 只处理更新事件
				if (e.getType() != TableModelEvent.UPDATE) {
					return;
				}

				// 重置过滤
				Filter tableFilter = txtQuickFilter.getFilter();

				if (tableFilter != null
						&& tableFilter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
					((MyQuickTableFilterField.MyFieldTableFilter) tableFilter).reset();
				}

				// 更新按钮状态
				buttonSelectionListener.updateButtonState();

				// 更新详细信息.
				if (detailComponent != null
						&& table.getSelectedRowCount() == 1) {
					Object objId = tableModel.getObjectIdByRow(e
							.getFirstRow());

					// The method returns unless the single selected detail object has the id of
					// the updated row, or the model has no ids. So the detail view changes only
					// for the object it already shows.
					if (!((objId != null
							&& detailComponent.getSelectObjectId() != null && ((Long) detailComponent
							.getSelectObjectId()).equals(objId)) || !tableModel
							.hasId())) {
						return;
					}
					detailComponent.setObjectToShow(tableModel
							.getObjectByRow(e.getFirstRow()));
				}

			}
		});

		// Sorting, style, column settings and button state are set only after the display model is
		// on the table; onTableFirstCreate runs last.
		TableFactory.installLocalSort(table);
		// 表格风格
		setTableStyle();

		loadTableColSetting(tblSettingPopupMenu);
		buttonSelectionListener.updateRowSelectedState(); // 根据选中行数目,更新按钮(启用禁用)状态

		onTableFirstCreate();

	}

	public String getExportFilePath() {
		return exportFilePath;
	}

	public void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}

}
