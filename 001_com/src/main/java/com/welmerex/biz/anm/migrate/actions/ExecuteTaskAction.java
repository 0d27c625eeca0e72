/*
 * Starts one migration task through IPonConfigMigrateHelper after several client-side checks.
 * actionPerformed requires exactly one selected task with at least one group bean. It counts the
 * active tasks in the shared task map and refuses the start when eight or more are active. It then
 * clears any stored result for the task in MigrateTaskUtil's result map and sends the start
 * request. getStyleByObject enables the action only for tasks in INIT, CHECKCOMPLETE or
 * CHECKINTERRUPTED, read from a table row or, for a task node, from the data provider's task map.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.IDefaultTcTable;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ExecuteTaskAction extends AbstractMigrateAction {

	private IPonConfigMigrateHelper configMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);

	@Override
	public String getActionName() {

		return NbBundle.getMessage(this.getClass(), "startMigrateTask");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> selected = getSelectedTaskIds();
		if (selected.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "empty.task"));
			return;
		}
		if (selected.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "one.task"));
			return;
		}

		// The task map comes from the top parent's data provider, and the same map supplies both
		// the selected task and the running count below.
		Map<Long, MigrateTaskBean<Long>> taMap = getTopParent().getDataProvider().getTaskMap();
		MigrateTaskBean<Long> task = taMap.get(selected.get(0));
		// A task whose group list is null or empty is rejected before any server call.
		if (task.getGroupBeans() == null || task.getGroupBeans().isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "empty.groups"));
			return;
		}
		// 验证并发运行的任务数是否超出上限
		int numRuningTask = 0;
		// Every task in the map is counted, including the selected one; tasks with a null status
		// are skipped.
		Iterator<Entry<Long, MigrateTaskBean<Long>>> iterator = taMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Long, MigrateTaskBean<Long>> entry =  iterator.next();
			MigrateTaskBean<Long> value = entry.getValue();

			if (value.getEnStatus() == null) {
				continue;
			}
			// Five statuses count as running. Example: with 7 tasks in MIGRATING and 1 in
			// ROLLBACKING the count is 8 and the start is refused; with 7 in total it goes ahead.
			if (value.getEnStatus().equals(TaskStatus.CHECKING) || value.getEnStatus().equals(TaskStatus.MIGRATING)
					|| value.getEnStatus().equals(TaskStatus.INTERRUPTING)
					|| value.getEnStatus().equals(TaskStatus.ROLLBACKING)
					|| value.getEnStatus().equals(TaskStatus.SRCONUDELETING)) {
				numRuningTask++;
			}
		}
		if (numRuningTask >= 8) {
			JideOptionPaneFactory.createDetailsDialog(NbBundle.getMessage(this.getClass(), "task.max.run"));
			return;
		}
		// Removes the entry left by an earlier run of this task, so the result map holds no stale
		// entry for it when the new run starts.
		if (MigrateTaskUtil.getResultMap().containsKey(task.getTaskID())) {
			MigrateTaskUtil.getResultMap().remove(task.getTaskID());
		}
		// The outcome comes back as an ErrorCode: a failure is shown in an alert, and a successful
		// start shows nothing here.
		ErrorCode errorCode = configMigrateHelper.startMigrateTask(
				ClientInfoFactory.create(65737), task.getTaskID());
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			ErrorCodeUtil.showAlertMsg(errorCode);
		}
	}

	@Override
	public boolean getStyleByObject() {

		// The method ends in true and returns false only when a rule rejects, so an arg that is
		// neither a JTable nor a MigrateTaskNode leaves the action enabled.
		if (arg == null) {
			return false;
		}
		if (arg instanceof JTable) {
			JTable table = (JTable) arg;
			@SuppressWarnings("unchecked")
			IDefaultTcTable<MigrateTaskBean<Long>, Long> defaultTcTable = (IDefaultTcTable<MigrateTaskBean<Long>, Long>) arg;
			int[] selectedRows = table.getSelectedRows();
			if (ArrayUtils.isEmpty(selectedRows)) {
				return false;
			}
			if (selectedRows.length > 1) {
				return false;
			}
			// Selected indices go through TableUtil before the model lookup; a row whose object is
			// not a MigrateTaskBean passes the loop and ends as true.
			int[] acturalRows = TableUtil.getTableActualRows(table, selectedRows);
			IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();
			for (int row : acturalRows) {
				DefaultBean defaultBean = model.getObjectByRow(row);
				if (defaultBean instanceof MigrateTaskBean<?>) {
					@SuppressWarnings("unchecked")
					MigrateTaskBean<Long> task = (MigrateTaskBean<Long>) defaultBean;
					if (task.getEnStatus() == null) {
						return false;
					}
					// These are the three startable statuses; any other non-null status disables
					// the action.
					if (task.getEnStatus().equals(TaskStatus.INIT)
							|| task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
							|| task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
						continue;
					} else {
						return false;
					}
				}

			}
		}
		if (arg instanceof MigrateTaskNode) {
			MigrateTaskNode taskNode = (MigrateTaskNode) arg;
			// A node whose task is missing from the map or has no status disables the action.
			MigrateTaskBean<Long> task = getDataProvider().getTaskMap().get(taskNode.getId());
			if (task == null || task.getEnStatus() == null) {
				return false;
			}
			if (!task.getEnStatus().equals(TaskStatus.INIT)
					&& !task.getEnStatus().equals(TaskStatus.CHECKCOMPLETE)
					&& !task.getEnStatus().equals(TaskStatus.CHECKINTERRUPTED)) {
				return false;
			}

		}
		return true;
	}
}
