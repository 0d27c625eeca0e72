/*
 * Handles the Ethernet port loopback config (3860). Before each send it shows a confirmation
 * dialog; only a result of 0 lets the superclass beforeSend run, and any other result cancels the
 * send.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;

/**
 * 以太网端口回环，提示框
 */
public class PortLoopbackControlExtrahandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 3860;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		String tipInfo = ResourceManager.getMessage(this.getClass(),
				"portLoopbackControlTip");
		int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
		if (result != 0) {
			return false;
		}
		return super.beforeSend(sendToDevice, rows);
	}

}
