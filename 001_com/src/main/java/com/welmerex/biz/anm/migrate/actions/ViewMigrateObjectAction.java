/*
 * Opens the migration group dialog with mode value 3 for one selected group; a null, empty or
 * multiple selection gets a message instead. getStyleByObject always returns true, so the
 * selection checks in actionPerformed are the only guard.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateGroupDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;

import java.awt.event.ActionEvent;
import java.util.List;

import org.openide.util.NbBundle;

public class ViewMigrateObjectAction extends AbstractObjectAction {

	@Override
	public String getActionName() {
		return NbBundle.getMessage(this.getClass(), "viewMigrateGroup");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> taskGroups = getSelectedGroupIds();
		if (taskGroups == null || taskGroups.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.empty"));
			return;
		}
		if (taskGroups.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.oneOnly"));
			return;
		}
		MigrateGroupDialog migrateGroupDialog = new MigrateGroupDialog(
				bundle.getString("view.group.title"), 3, taskGroups.get(0));
		migrateGroupDialog.openDialog();
	}
	@Override
	public boolean getStyleByObject() {

		return true;
	}
}
