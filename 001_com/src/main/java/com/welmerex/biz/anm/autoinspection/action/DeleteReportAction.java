/*
 * Deletes stored inspection results for the rows chosen in a result table. The platform calls
 * createContextAwareInstance with the current context; it returns a fresh action bound to the
 * DefaultTcTable found there, enabled when at least one row is selected. actionPerformed turns
 * each selected row into a DeleteResultBean, asks for confirmation, and hands the batch to
 * deleteReport, which sends it from a SwingWorker. On success, done refreshes the task's
 * execution-result tab and, when every row was deleted, resets the details tab's task combo box.
 * Server error codes appear as alerts, and execution failures as an error dialog.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.task.InspectionResultComponent;
import com.welmerex.biz.anm.autoinspection.task.result.TaskDetailsResultTab;
import com.welmerex.common.data.task.DeleteResultBean;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTcTable;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;
import com.google.common.collect.Lists;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteReportAction extends AbstractAction implements
		ContextAwareAction {

	private ResourceBundle bundle = ResourceManager
			.getBundle(DeleteReportAction.class);

	/**
	 * Stays null on any instance not built through createContextAwareInstance, and then
	 * actionPerformed does nothing.
	 */
	private DefaultTcTable table;

	public DeleteReportAction() {
		putValue(NAME, NbBundle.getMessage(getClass(), "button.delete"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (table != null) {
			int[] selected = table.getSelectedRows();
			// The task id is read from column 0 of view row 0, converted to its model row. Every
			// bean therefore gets the task id of the first row shown, not of each selected row.
			int taskId = Integer.parseInt(table.getModel()
					.getValueAt(table.convertRowIndexToModel(0), 0).toString());
			int executeIndex = -1;
			final List<DeleteResultBean> deleteBeans = Lists.newArrayList();
			for (int row = 0; row < selected.length; row++) {
				// Column 1 holds the execution index, and each selected view index is mapped to
				// its model row first. Example: selected view rows {2, 5} give two beans with the
				// same task id and the indexes from those two rows.
				executeIndex = Integer.parseInt(table.getModel()
						.getValueAt(table.convertRowIndexToModel(selected[row]), 1)
						.toString());
				DeleteResultBean bean = new DeleteResultBean();
				bean.setTaskId(taskId);
				bean.setExecIndex(executeIndex);
				deleteBeans.add(bean);
			}

			// The beans are built before the dialog, but nothing is sent unless the user answers
			// YES.
			if (JideOptionPaneFactory.createConfirmDialog(bundle
					.getString("deleteConfirm"), bundle
					.getString("deleteTitle")) == JOptionPane.YES_OPTION) {

				deleteReport(deleteBeans);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.openide.util.ContextAwareAction#createContextAwareInstance(org.openide
	 * .util.Lookup)
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		DeleteReportAction action = new DeleteReportAction();
		DefaultTcTable obj = actionContext
				.lookup(DefaultTcTable.class);
		if (obj == null) {
			action.setEnabled(false);
			return action;
		}
		action.setArg(obj);
		action.setEnabled(obj.getSelectedRowCount() >= 1);
		return action;
	}

	/**
	 * 设置选中的表格
	 * 
	 * @param obj
	 */
	private void setArg(DefaultTcTable obj) {
		this.table = obj;
	}

	/**
	 * 删除巡检报告
	 * 
	 * @param deleteBeans
	 */
	private void deleteReport(final List<DeleteResultBean> deleteBeans) {
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {

				// Runs off the event thread; the request carries operation id 800201 through
				// TaskUtil.create.
				return TaskUtil.getTaskHelper().deleteTaskResult(TaskUtil.create(800201),
						deleteBeans);

			}

			@Override
			protected void done() {

				try {
					ErrorCode errorCode = get();
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						// All beans share one task id, so the first one identifies the detail
						// window to refresh. Reading index 0 relies on the list holding at least
						// one bean.
						int taskId = deleteBeans.get(0).getTaskId();
						IDefaultDetailComponent detailTc = TaskUtil.getDetailTcByTaskId((long) taskId);
						if (detailTc != null
								&& detailTc instanceof InspectionResultComponent) {
							InspectionResultComponent resultComponent = (InspectionResultComponent) detailTc;
							resultComponent.getExecuteResultTabComponent()
									.refreshData();

							// Compares against the table's current row count, so the details tab
							// is cleared only when the deleted set covered every row.
							if (deleteBeans.size() == table.getRowCount()) {
								// 清除详情结果选项卡的content面板内容
								TaskDetailsResultTab detailsResultTab = InspectionUtil.getDetailsResultTab(taskId);
								detailsResultTab.updateTaskComboBox(null, false);
							}

						}
					} else {
						ErrorCodeUtil.showAlertMsg(errorCode);
					}
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					// Shows the root cause of the background failure under the delete title, with
					// the table as parent.
					JOptionPane.showMessageDialog(table, String.valueOf(ex.getCause()),
							bundle.getString("deleteTitle"), JOptionPane.ERROR_MESSAGE);
				}

			}

		};

		worker.execute();
	}

}
