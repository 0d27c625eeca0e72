/*
 * Stops running inspection tasks selected in a task table, tree or node, under operation id
 * 800281. actionPerformed builds a confirmation text holding the selected count and asks the user
 * on the event thread. It then runs a SwingWorker that calls stopExeTaskNow only if the user
 * confirmed, and passes the result to the inherited endDelete. createContextAwareInstance makes a
 * new instance and binds it to any JTable, JTree or DefaultTcNode in the context. It enables that
 * instance only for users with the permission and when getStyleByObject accepts the selection.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.action.StopTaskAction;
import com.welmerex.task.base.treetc.DefaultTcNode;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 立即停止任务动作： 立即执行任务的取消
 */
public class StopInspectionTaskAction extends StopTaskAction {

	/**
	 * Dialog texts come from the parent class's bundle, while getActionName reads this class's
	 * bundle.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(StopTaskAction.class);

	public String getActionName() {
		return NbBundle.getMessage(StopInspectionTaskAction.class, "stop");
	}

	@Override
	public int getOperationId() {
		return 800281;
	}

	@Override
	public boolean isHasPriviledge() {
		ICurrentUser currentUser = Lookup.getDefault().lookup(ICurrentUser.class);
		return currentUser.isHasPermission(getOperationId());
	}
	public void actionPerformed(ActionEvent e) {
		
		final List<Long> selectedIds = getSelectedIdList();

		// Example: with three selected ids, "{AMOUNT}" becomes "3".
		String confirmInfo = bundle.getString("stopConfirm").replace(
				"{AMOUNT}", selectedIds.size() + "");

		// Outside the Chinese locale, a single-task selection turns "tasks" into "task" in the
		// English text.
		if (!MiscUtils.isLocalChina() && selectedIds.size() < 2) {
			confirmInfo = confirmInfo.replace("tasks", "task");
		}

		// The confirmation dialog is opened on the event thread before the worker starts.
		final boolean confirmed = JideOptionPaneFactory.createConfirmDialog(confirmInfo,
				bundle.getString("deleteTitle")) == JOptionPane.YES_OPTION;

		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() {

				// When the user declines, a fresh ErrorCode is returned without a server call, and
				// endDelete still runs with it.
				if (confirmed) {
					return TaskUtil.getTaskHelper().stopExeTaskNow(
							TaskUtil.create(getOperationId()), selectedIds);
				} else {
					return new ErrorCode();
				}
			}

			@Override
			protected void done() {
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
	
	/**
	 * 仅当所选任务均处于运行状态时可停止
	 */
	public boolean getStyleByObject() {
		// arg is the inherited context object set through setArg.
		if (arg == null) {
			return false;
		}
		
		if (arg instanceof JTable) {
			JTable table = (JTable) arg;

			int[] selectedRows = table.getSelectedRows();
			if (selectedRows.length == 0) {
				return false;
			}
			// For a table, every selected task must be RUNNABLE; one task in any other status
			// disables the action.
			List<TaskBean> selectedBeans = getSelectedObjects();
			if (ArrayUtils.isEmpty(selectedBeans)) {
				return false;
			}
			for (TaskBean<Long> taskBean : selectedBeans) {

				if (taskBean.getDynamicBean().getStatus() != TaskStatus.RUNNABLE) {
					return false;
				}

			}
		}

		// A tree needs only a non-empty selection; task status is not checked for it.
		if (arg instanceof JTree) {
			JTree tree = (JTree) arg;
			int[] selectedRows = tree.getSelectionRows();
			if (selectedRows.length == 0) {
				return false;
			}
		}

		// A single node is accepted only when its task is RUNNABLE.
		if (arg instanceof TaskNode) {
			TaskNode taskNode = (TaskNode) arg;
			TaskBean<Long> task = taskNode.getUzerObject();
			if (task.getDynamicBean().getStatus() != TaskStatus.RUNNABLE) {
				return false;
			}
		}
		return true;
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		try {
			StopTaskAction action = getClass().newInstance();
			if (actionContext != null) {
				if (actionContext.lookup(JTable.class) != null) {
					// setArg is called for each table, tree and node present in the context, in
					// that order.
					action.setArg(actionContext.lookup(JTable.class));
				}
				if (actionContext.lookup(JTree.class) != null) {
					action.setArg(actionContext.lookup(JTree.class));
				}
				if (actionContext.lookup(DefaultTcNode.class) != null) {
					action
							.setArg(actionContext.lookup(DefaultTcNode.class));
				}
			}

			// The permission is checked on this instance, not on the new one; without it, the new
			// action is returned disabled.
			if (!isHasPriviledge()) {
				action.setEnabled(false);
				return action;
			}

			action.setEnabled(action.getStyleByObject());
			return action;
		} catch (InstantiationException ex) {
			   LogUtil.error(ex);
		} catch (IllegalAccessException ex) {
			   LogUtil.error(ex);
		}

		// Reached only when reflective creation fails, after the exception has been logged.
		return null;
	}

}
