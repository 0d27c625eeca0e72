/*
 * Menu action annotated with the NeManager/MenuBar/Level1/SnmConfig path; its only shown behaviour
 * is a localized name from the ConfigAction resource key.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.ActionAttribute;

import javax.swing.Action;

@ActionAttribute(menu = "NeManager/MenuBar/Level1/SnmConfig")
public class SnmConfigAction extends AbstractNmAction {
	public SnmConfigAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ConfigAction"));
	}
}
