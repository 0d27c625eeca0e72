package com.welmerex.biz.anm.nm.actions;

import com.welmerex.component.manager.ResourceManager;

/**
 * Menu action that disables the selected PON port by writing 1 to its enable column.
 */
public class PonDisableAction extends PonEnableDisableAction {

	public PonDisableAction(){
		putValue(NAME, ResourceManager.getMessage(getClass(), "PonDisableAction"));
	}

	@Override
	protected boolean isEnableAction() {
		return false;
	}
}
