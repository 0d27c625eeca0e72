/*
 * Toolbar action annotated with the NeManager/TooBar/Level1/SnmConfig path; it takes its displayed
 * name from the same ConfigAction resource key as the menu action.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.ActionAttribute;

import javax.swing.Action;

@ActionAttribute(toolbar = "NeManager/TooBar/Level1/SnmConfig")
public class SnmConfigToolAction extends AbstractNmAction {
	public SnmConfigToolAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ConfigAction"));
	}
}
