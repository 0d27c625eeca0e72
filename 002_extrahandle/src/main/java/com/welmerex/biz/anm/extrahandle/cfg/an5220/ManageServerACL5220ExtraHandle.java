/*
 * Asks for confirmation before the server access list (config 5502) is sent to the device. Any
 * answer other than 0 cancels the send.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

/**
 * 安全配置-指定网管服务器列表
 * 
 *
 */

public class ManageServerACL5220ExtraHandle extends AbstractExtraHandle {
	private ResourceBundle resource = ResourceManager.getBundle(ManageServerACL5220ExtraHandle.class);
	
	@Override
	public int getConfigId() {
		return 5502;
	}
	
	@Override
	 public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// The prompt appears only when sending to the device; other sends go straight to the base
		// check.
		if(sendToDevice && JideOptionPaneFactory.createConfirmDialog(resource.getString("aclConfirm")) != 0){
			return false;
		}
	    return super.beforeSend(sendToDevice, rows);
	}

}
