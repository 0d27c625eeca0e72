/*
 * Menu-bar action registered under the NE manager Config menu path; it only sets a localized name
 * from the "ConfigAction" key and defines no handling of its own.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.ActionAttribute;

@ActionAttribute(menu = "NeManager/MenuBar/Level1/Config")
public class ConfigAction extends AbstractNmAction {
	
	public ConfigAction() {
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(), "ConfigAction"));
		
	}
}
