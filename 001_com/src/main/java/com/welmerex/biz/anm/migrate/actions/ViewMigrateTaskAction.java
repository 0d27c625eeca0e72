/*
 * Opens the migration task dialog with mode value 3 for a single selected task, after the same
 * empty and multiple-selection checks as the edit task action. getStyleByObject always returns
 * true, so the action is enabled for any selection and those checks run only on click.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateTaskDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;

import java.awt.event.ActionEvent;
import java.util.List;

import org.openide.util.NbBundle;

public class ViewMigrateTaskAction extends AbstractMigrateAction {

	@Override
	public String getActionName() {
		return NbBundle.getMessage(this.getClass(), "viewMigrateTask");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> taskIds = getSelectedTaskIds();
		if (taskIds.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.task"));
			return;
		}
		if (taskIds.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("empty.one"));
			return;
		}
		MigrateTaskDialog dailog = new MigrateTaskDialog(bundle.getString("view.task.title"), 3, taskIds.get(0));
		dailog.openDialog();

	}

	@Override
	public boolean getStyleByObject() {

		return true;
	}
}
