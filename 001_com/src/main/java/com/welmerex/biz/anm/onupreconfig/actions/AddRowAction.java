/*
 * Action that asks the shared pre-configuration window to add a row, enabled only while the
 * current user holds operation 800086.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AddRowAction extends BasePreConfigAction {
	public AddRowAction(){
		this.putValue(Action.NAME, ResourceManager
				.getMessage(this.getClass(), "AddRowAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/add.png");
	}

	public void actionPerformed(ActionEvent e) { 
		// Forwards to the window, which starts out null in the base class, so setComponent must
		// have been called first.
		component.addRowAction();
	}

	public String getName() {
		 
		return ResourceManager.getMessage(this.getClass(), "AddRowAction");
	}

	public boolean isEnabled() {
		 
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		 
		return 800086;
	}

}
