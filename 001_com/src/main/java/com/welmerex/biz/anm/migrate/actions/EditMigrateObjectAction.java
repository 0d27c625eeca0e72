/*
 * Opens the migration group dialog to edit one selected group. A null, empty or multi-group
 * selection gets a message instead. The dialog is built with mode value 2 and the single group ID.
 */
package com.welmerex.biz.anm.migrate.actions;

import com.welmerex.biz.anm.migrate.dialog.MigrateGroupDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;

import java.awt.event.ActionEvent;
import java.util.List;

import org.openide.util.NbBundle;

public class EditMigrateObjectAction extends AbstractObjectAction {
	@Override
	public String getActionName() {
		return NbBundle.getMessage(this.getClass(), "editMigrateGroup");
	}
	@Override
	public boolean isHasPriviledge() {
		return true;
	}
	@Override
	public void actionPerformed(ActionEvent e) {

		List<Long> groupIds = getSelectedGroupIds();
		if (groupIds == null || groupIds.isEmpty()) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.empty"));
			return;
		}
		if (groupIds.size() > 1) {
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("group.oneOnly"));
			return;
		}
		MigrateGroupDialog migrateGroupDialog = new MigrateGroupDialog(
				bundle.getString("edite.group.title"), 2, groupIds.get(0));
		migrateGroupDialog.openDialog();
	}
}
