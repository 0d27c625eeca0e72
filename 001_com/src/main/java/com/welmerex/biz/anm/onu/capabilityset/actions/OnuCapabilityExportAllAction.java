/*
 * Exports all records of the ONU capability set table, using a bundle title with its mnemonic
 * removed and passing false to OnuCapabilityExportUtils.exportTable, where the selected-records
 * action passes true.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityExportUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.core.action.tabletemplate.ExportTableAllRecordsAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.NbBundle;

public class OnuCapabilityExportAllAction extends ExportTableAllRecordsAction {
	
	public OnuCapabilityExportAllAction() {
		//设置action的显示名称
		this.putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "exportAll"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The table comes from the event itself, so no context lookup is needed.
		JTable table = TableUtil.getTableByActionEvent(e);
		String title = NbBundle.getMessage(this.getClass(),"menu.onuCapabilitySet");
		title = MiscUtils.removeMnemonic(title);
		OnuCapabilityExportUtils.exportTable(table, title, false);
	}
}
