/*
 * Action that asks the shared pre-configuration window to delete rows, available only when the
 * user holds operation 800086.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class DeleteRowAction extends BasePreConfigAction {
	public DeleteRowAction(){
		this.putValue(Action.NAME, ResourceManager
				.getMessage(this.getClass(), "DeleteRowAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/delete.png");
	}

	public void actionPerformed(ActionEvent e) {
		// Forwards to the window without choosing any rows itself, so setComponent must have been
		// called first.
		component.deleteRowAction();
	}

	public String getName() {
		 
		return ResourceManager.getMessage(this.getClass(), "DeleteRowAction");
	}

	public boolean isEnabled() {
		 
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		 
		return 800086;
	}

}
