/*
 * Table action that opens a TrunkConfigDialog to add a trunk for the NE whose id is stored on the
 * table, and is disabled once the table has three or more rows.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class AddTrunkAction extends AbstractFHTableAction {
	public AddTrunkAction() {
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "AddTrunkAction"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The NE id is read from the table's "neId" client property and cast to Integer; the
		// callback receives the table.
		TrunkConfigDialog dlg = new TrunkConfigDialog(WindowUtil.getCurrentComponent(),
				ResourceManager.getMessage(this.getClass(), "title.addTrunk"), (Integer) this.getTable().getClientProperty("neId"),
				new DialogCallBack(getTable(), 2));
		dlg.showDialog();
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		Action action = super.createContextAwareInstance(actionContext);
		JTable table = this.getTable();
		// The row count is checked only when the context-aware instance is created. With 2 rows
		// the action stays enabled; with 3 it is disabled.
		if (table.getRowCount() >= 3) {
			action.setEnabled(false);
		}
		return action;
	}
}
