/*
 * Writes every tab table of the pre-configuration window to one user-chosen Excel file and reports
 * progress in the window's message area. An empty table list stops with a dialog before any file
 * is asked for, and a null target from the chooser ends the action without a message.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.core.IMessageBox;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;

public class ExportXlsAction extends BasePreConfigAction {
	public ExportXlsAction(){
		this.putValue(Action.NAME, ResourceManager
				.getMessage(this.getClass(), "ExportXlsAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/exportxls.png");
	}

	public void actionPerformed(ActionEvent e) {
		List<PreConfigTable> tables = component.getAllTabTable();
		// Checked first, so the user is not asked for a file when there is nothing to export.
		if(ArrayUtils.isEmpty(tables)){
			String msg = ResourceManager.getMessage(this.getClass(),
					"ExportXlsNullMsg");
			JideOptionPaneFactory.createMessageDialog(msg,component);
			return;
		}
		File targetFile = PreConfigUtil.getTargetFile();
		if(targetFile == null){
			return;
		}
		String saveMsg = ResourceManager.getMessage(this.getClass(),
				"saveMsg");
		// The path is printed before exporting, so it shows even if exportTable then throws.
		component.printMessage(saveMsg + " " + targetFile.getPath());
		PreConfigUtil.exportTable(tables,targetFile);
		String exportXlsActionSuccessMsg = ResourceManager.getMessage(this.getClass(),
				"ExportXlsActionSuccessMsg");
		// The success line is printed as soon as exportTable returns, with no further check.
		component.printMessage(exportXlsActionSuccessMsg, IMessageBox.SEND);
	}

	public String getName() {
		 
		return ResourceManager.getMessage(this.getClass(), "ExportXlsAction");
	}

	public boolean isEnabled() {
		 
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		 
		return 800086;
	}

}
