package com.welmerex.biz.anm.nm.actions;

import com.welmerex.component.manager.ResourceManager;

/**
 * 启用PON口
 */
public class PonEnableAction extends PonEnableDisableAction{
	public PonEnableAction(){
		putValue(NAME, ResourceManager.getMessage(getClass(), "PonEnableAction"));
	}
	
	/**
	 * Returning true makes createPageDataBean write 0 to the enable column.
	 */
	@Override
	protected boolean isEnableAction() {
		return true;
	}

}
