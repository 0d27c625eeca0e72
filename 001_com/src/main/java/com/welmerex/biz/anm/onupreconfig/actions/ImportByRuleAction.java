/*
 * Opens an import-by-rule dialog tied to the pre-configuration window. The dialog is parented to
 * the current dialog when one is showing, and to the main frame otherwise.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.components.ImportByRuleDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ImportByRuleAction extends BasePreConfigAction {
	public ImportByRuleAction(){
		this.putValue(Action.NAME, ResourceManager
				.getMessage(this.getClass(), "ImportByRuleAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/importbyrule.png");
	}

	public void actionPerformed(ActionEvent e) {
		ImportByRuleDialog importDialog = null;
		// Using the open dialog as parent keeps the new one attached to it rather than to the main
		// frame.
		if(WindowUtil.getCurrentDialog() != null){
			importDialog = new ImportByRuleDialog(WindowUtil.getCurrentDialog(), component, ResourceManager
			.getMessage(this.getClass(), "ImportByRuleAction"),true);
		}else{
			importDialog = new ImportByRuleDialog(WindowUtil.getMainFrame(), component, ResourceManager
			.getMessage(this.getClass(), "ImportByRuleAction"),true);
		}
		// The component is passed along unchanged, so it must be set before this action runs.
		importDialog.setVisible(true);
	}

	public String getName() {
		 
		return ResourceManager.getMessage(this.getClass(), "ImportByRuleAction");
	}

	public boolean isEnabled() {
		 
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		 
		return 800086;
	}

}
