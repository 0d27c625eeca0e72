/*
 * Stops one running migration task through IPonConfigMigrateHelper. actionPerformed accepts
 * exactly one selected task ID and sends the stop request for it with a true flag. It shows an
 * alert if the returned ErrorCode is not a success. getStyleByObject enables the action only while
 * the selected task is CHECKING, MIGRATING or ROLLBACKING, read from the table row or, for a task
 * node, from the data provider's task map.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.api.ClientInfoFactory;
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

public class StopMigrateTaskAction extends AbstractMigrateAction {

	private IPonConfigMigrateHelper configMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);

	@Override
	public String getActionName() {

		return NbBundle.getMessage(this.getClass(), "stopMigrateTask");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> selected = getSelectedTaskIds();
		if (selected.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.task"));
			return;
		}
		if (selected.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.one"));
			return;
		}
		// The stop request uses the selected ID directly: the status rule lives only in
		// getStyleByObject, and the outcome is judged from the returned ErrorCode.
		ErrorCode errorCode = configMigrateHelper.stopMigrateTask(ClientInfoFactory.create(65737), selected.get(0), true);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			ErrorCodeUtil.showAlertMsg(errorCode);
		}
	}

	@Override
	public boolean getStyleByObject() {

		// As in the start action, the method ends in true, so only the rules below can disable it;
		// an arg of any other type stays enabled.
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
			// Indices are mapped through TableUtil before the model lookup, and at most one row
			// remains after the size checks above.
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
					// Statuses are compared by identity here. INTERRUPTING and SRCONUDELETING,
					// which the start action counts as running, do not qualify for stopping.
					if (task.getEnStatus() != TaskStatus.CHECKING && task.getEnStatus() != TaskStatus.MIGRATING && task.getEnStatus() != TaskStatus.ROLLBACKING) {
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
			if (task.getEnStatus() != TaskStatus.CHECKING && task.getEnStatus() != TaskStatus.MIGRATING && task.getEnStatus() != TaskStatus.ROLLBACKING) {
				return false;
			}
		}
		return true;
	}
}
