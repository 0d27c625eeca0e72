/*
 * Toolbar counterpart of ConfigAction: it is registered under the NE manager toolbar path, is
 * named from the same "ConfigAction" key, and defines no handling of its own.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.ActionAttribute;

@ActionAttribute(toolbar = "NeManager/TooBar/Level1/Config")
public class ConfigToolAction extends AbstractNmAction {
	
	public ConfigToolAction() {
		this.putValue(NAME, ResourceManager.getMessage(this.getClass(), "ConfigAction"));
		
	}
}
