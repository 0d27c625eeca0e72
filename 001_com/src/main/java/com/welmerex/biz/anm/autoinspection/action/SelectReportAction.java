/*
 * Toggles the selection of all rows in a result table: when every row is already selected it
 * clears the selection, otherwise it selects all. The context-aware instance is bound to the
 * DefaultTcTable in the context and is enabled when the table has at least one row.
 */
package com.welmerex.biz.anm.autoinspection.action;

import com.welmerex.component.topcomponent.DefaultTcTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class SelectReportAction extends AbstractAction implements
		ContextAwareAction {

	private DefaultTcTable table;

	public SelectReportAction() {
		putValue(NAME, NbBundle.getMessage(getClass(), "button.selectAll"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (table != null) {
			int[] selected = table.getSelectedRows();
			// Example: 4 rows with 4 selected clears the selection, while 4 rows with 3 selected
			// selects all. An empty table gives 0 == 0 and clears.
			if (selected.length == table.getRowCount()) {
				table.clearSelection();
			} else {
				table.selectAll();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.openide.util.ContextAwareAction#createContextAwareInstance(org.openide
	 * .util.Lookup)
	 */
	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		SelectReportAction action = new SelectReportAction();
		DefaultTcTable obj = actionContext
				.lookup(DefaultTcTable.class);
		if (obj == null) {
			action.setEnabled(false);
			return action;
		}
		action.setArg(obj);
		action.setEnabled(obj.getRowCount() >= 1);
		return action;
	}

	/**
	 * 设置选中的表格
	 * 
	 * @param obj
	 */
	private void setArg(DefaultTcTable obj) {
		this.table = obj;
	}

}
