/*
 * Provides a context menu action that deletes the selected rows of the table in the menu's lookup
 * by calling TableUtil.deleteSelectedRows.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class LanPortBizDeleteAction extends AbstractAction implements ContextAwareAction
{
	private JTable table;
	public LanPortBizDeleteAction(){
		putValue(NAME, ResourceManager.getMessage(AddLANPortBizAction.class, "delete"));
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		TableUtil.deleteSelectedRows(table);
	}
	
	public Action createContextAwareInstance(Lookup actionContext){
		LanPortBizDeleteAction action = new LanPortBizDeleteAction();
		action.table = actionContext.lookup(JTable.class);
		boolean isEnable = true;
		// & binds tighter than &&, so this reads (true & table != null) && count > 0, and the null
		// check runs before getSelectedRowCount.
		action.setEnabled(isEnable & action.table != null && action.table.getSelectedRowCount() > 0);
		return action;
	}
}
