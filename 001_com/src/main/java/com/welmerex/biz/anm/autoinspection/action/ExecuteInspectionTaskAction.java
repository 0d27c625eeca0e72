/*
 * Starts or stops the inspection tasks selected in the inherited task list, first resetting any
 * open detail views for them. For each selected id, the matching detail component has its table
 * model cleared. An inspection result view also switches to tab 1, clears its message box and
 * prints a start message. The action's current NAME decides between exeTaskNow (operation 800280)
 * and stopExeTaskNow. That call runs in a SwingWorker whose done passes the result to the
 * inherited endDelete.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.biz.anm.autoinspection.task.InspectionResultComponent;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.action.ExeTaskNowAction;
import com.jidesoft.utils.SwingWorker;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * 立即执行任务动作
 */
public class ExecuteInspectionTaskAction extends ExeTaskNowAction {
	/**
	 * Holds the localized "exeNow" label. Tasks are started only when the action's NAME equals
	 * this text, and stopped otherwise.
	 */
	private String enable = NbBundle.getMessage(ExeTaskNowAction.class, "exeNow");

	@Override
	public String getActionName() {
		return NbBundle.getBundle(ExeTaskNowAction.class).getString("exeNow");
	}

	public void actionPerformed(ActionEvent e) {
		final List<Long> selectedIds = getSelectedIdList();
		for (Long taskId : selectedIds) {
			// 重置任务列表详情控件
			IDefaultDetailComponent detailTc = TaskUtil.getDetailTcByTaskId(taskId);
			// A detail component can match both instanceof checks, and then both resets apply to
			// it.
			if (detailTc != null && detailTc instanceof DefaultTableTopComponent) {
				DefaultTableTopComponent tableTc = (DefaultTableTopComponent) detailTc;
				if (tableTc.getTableModel() != null) {
					tableTc.getTableModel().clearTable();
				}
			}
			// 重置巡检任务执行页面
			if (detailTc != null
					&& detailTc instanceof InspectionResultComponent) {
				InspectionResultComponent resultComponent = (InspectionResultComponent) detailTc;
				resultComponent.getTabbedPane().setSelectedIndex(1);
				resultComponent.getPrimitiveResultTabComponent()
						.getMessageBox().clearAll();

				resultComponent.getPrimitiveResultTabComponent().printMessage(
						NbBundle.getMessage(getClass(), "startInspect"),
						MessageBox.SEND);
			}
		}

		// Decided on the event thread before the worker starts, so the background call never reads
		// the action's NAME itself.
		final boolean exeTask = getValue(Action.NAME).equals(enable);
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() {
				if (exeTask) {
					return TaskUtil.getTaskHelper().exeTaskNow(
							TaskUtil
									.create(800280),selectedIds);
				} else {
					return TaskUtil.getTaskHelper().stopExeTaskNow(
							TaskUtil.create(0), selectedIds);
				}
			}

			@Override
			protected void done() {
				// errorCode stays null when get throws, and endDelete still runs with that null.
				ErrorCode errorCode = null;
				try {
					errorCode = get();
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
				}
				endDelete(errorCode, null);
			}
		};
		worker.execute();

	}
	
}
