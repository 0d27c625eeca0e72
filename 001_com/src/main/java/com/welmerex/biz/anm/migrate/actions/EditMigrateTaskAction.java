/*
 * Opens the migration task dialog for one selected task, passing mode value 2 and the task ID; an
 * empty or multiple selection shows a message and opens nothing.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateTaskDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;

import java.awt.event.ActionEvent;
import java.util.List;

import org.openide.util.NbBundle;

public class EditMigrateTaskAction extends AbstractMigrateAction{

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
		// Apart from the title, the number is the only argument that differs from the view task
		// action, which passes 3.
		MigrateTaskDialog dailog = new MigrateTaskDialog(bundle.getString("edite.task.title"), 2, taskIds.get(0));
		dailog.openDialog();
	}

	@Override
	public String getActionName() {
		return NbBundle.getMessage(this.getClass(), "editMigrateTask");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}
}
