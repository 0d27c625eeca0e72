/*
 * Deletes the source ONU data of a finished migration task. actionPerformed accepts exactly one
 * selected task and asks for confirmation. It sends the delete request through the current top
 * component's MigrateDataProvider only when the task's status is MIGRATECOMPLETE. getStyleByObject
 * applies the same status rule to the selection held in arg, whether that is a row of the task
 * table or a task node looked up in the data provider's task map.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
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
import java.util.List;

import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class DeleteSrcOnuAction extends AbstractMigrateAction {

	private IPonConfigMigrateHelper configMigrateHelper = Lookup.getDefault()
			.lookup(IPonConfigMigrateHelper.class);

	@Override
	public String getActionName() {
		return NbBundle.getMessage(this.getClass(), "deleteSrcOnu");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}
	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> selected = getSelectedTaskIds();
		// The empty and multiple-selection cases each stop with a message, so the rest of the
		// method always works on a single task ID.
		if (selected.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.task"));
			return;
		}
		if (selected.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.one"));
			return;
		}
		Long tasId = selected.get(0);
		// Only a dialog result of 0 continues; any other answer leaves the task untouched.
		Integer result = JideOptionPaneFactory.createConfirmDialog(bundle.getString("delete.comfirm"));
		if (result.intValue() == 0) {
			MigrateDataProvider dataProvider = (MigrateDataProvider) getCurrentTC().getDataProvider();
			MigrateTaskBean<Long> task = dataProvider.getTaskMap().get(tasId);
			// The status is checked again at click time, so a task that is no longer
			// MIGRATECOMPLETE is skipped with no message.
			if (task.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE)) {
				// The action is switched off before the request is sent, and this method never
				// switches it back on.
				setEnabled(false);
				ErrorCode errorCode = dataProvider.deleteMigrateSrcOnu(ClientInfoFactory.create(65737), task.getTaskID());
				// A failing ErrorCode is reported to the user; on success nothing is shown.
				if (!ErrorCodeUtil.isSuccess(errorCode)) {
					ErrorCodeUtil.showAlerMsgLater(errorCode);
				}
			}
		}
	}

	@Override
	public boolean getStyleByObject() {

		// Returns true only for a single selected task in MIGRATECOMPLETE; a null arg, any other
		// selection and any other object all give false.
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
			// Selected indices go through TableUtil before they are used as model rows, and the
			// loop sees at most one row because larger selections returned above.
			int[] acturalRows = TableUtil.getTableActualRows(table, selectedRows);
			IDefaultTableModel<MigrateTaskBean<Long>, Long> model = defaultTcTable.getTableModel();
			for (int row : acturalRows) {
				DefaultBean defaultBean = model.getObjectByRow(row);
				if (defaultBean instanceof MigrateTaskBean<?>) {
					@SuppressWarnings("unchecked")
					MigrateTaskBean<Long> task = (MigrateTaskBean<Long>) defaultBean;
					// A task with no status counts as not complete; a row holding some other bean
					// falls through to the final false.
					if (task.getEnStatus() == null) {
						return false;
					}
					if (task.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE)) {
						return true;
					}
				}

			}
		}
		if (arg instanceof MigrateTaskNode) {
			MigrateTaskNode taskNode = (MigrateTaskNode) arg;
			// A node whose ID is absent from the task map, or whose task has no status, yields
			// false.
			MigrateTaskBean<Long> task = getDataProvider().getTaskMap().get(taskNode.getId());
			if(task == null || task.getEnStatus()==null){
				return false;
			}
			if (task.getEnStatus().equals(TaskStatus.MIGRATECOMPLETE)) {
				return true;
			}
		}
		return false;
	}

}
