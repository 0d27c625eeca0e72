/*
 * Exports only the selected records of the ONU capability set table: the table is taken from the
 * action event, the title is read through ResourceManager and stripped of its mnemonic, and
 * exportTable is called with true.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityExportUtils;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.core.action.tabletemplate.ExportTableSelectedRecordsAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.NbBundle;

public class OnuCapabilityExportSelectedAction extends ExportTableSelectedRecordsAction {
	
	public OnuCapabilityExportSelectedAction() {
		//设置action的显示名称
		this.putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "exportSelected"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JTable table = TableUtil.getTableByActionEvent(e);
		String title = ResourceManager.getMessage(this.getClass(),
				"menu.onuCapabilitySet");
		// Removing the mnemonic keeps the menu's mnemonic marker out of the export title.
		title = MiscUtils.removeMnemonic(title);
		OnuCapabilityExportUtils.exportTable(table, title, true);
	}
}
