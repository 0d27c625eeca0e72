/*
 * Swing action that bulk-deletes SNMP traps: it treats the event source as the business component
 * and opens a delete dialog titled from the resource bundle. Only when showDialog reports
 * confirmation does it pass the dialog's condition and the component to
 * SnmpTrapManager.batchDelete.
 */
package com.welmerex.biz.anm.globaltemplate.actions;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.globaltemplate.snmptrap.GlobalDeleteSnmpTrapDialog;
import com.welmerex.biz.anm.globaltemplate.snmptrap.SnmpTrapManager;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 * snmptrap批量删除
 *
 */
public class GlobalDeleteSnmpTrapAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
		DefaultBizComponent component = (DefaultBizComponent)e.getSource();
		GlobalDeleteSnmpTrapDialog dialog = new GlobalDeleteSnmpTrapDialog(component, ResourceManager.getMessage(getClass(), "title.globalDeleteSnmpDialog"));
		if(dialog.showDialog()) {
			SnmpTrapManager.batchDelete(dialog.getCondition(), component);
		}
	}
	
}
