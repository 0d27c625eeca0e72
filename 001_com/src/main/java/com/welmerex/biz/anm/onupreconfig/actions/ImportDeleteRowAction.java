/*
 * Delete-row action for the import-by-rule dialog. It forwards to that dialog rather than to the
 * main pre-configuration window and is gated by the same operation id as the other actions.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.components.ImportByRuleDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class ImportDeleteRowAction extends AbstractNmAction {
	
	/**
	 * Starts null and is used without a null check, so setDialog must run before the action fires.
	 */
	private ImportByRuleDialog dialog;
	
	public ImportDeleteRowAction(){
		this.putValue(Action.NAME, ResourceManager
				.getMessage(this.getClass(), "ImportDeleteRowAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/delete.png");
	}

	public void actionPerformed(ActionEvent e) {
		dialog.deleteRowAction();
	}
	
	public ImportByRuleDialog getDialog() {
		return dialog;
	}

	public void setDialog(ImportByRuleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(this.getClass(), "ImportDeleteRowAction");
	}

	@Override
	public boolean isEnabled() {
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		return 800086;
	}

}
