/*
 * Handles config page 3310. preHandle turns incremental sending off, and beforeSend asks the user
 * to confirm before anything is sent to the device.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.IncrementalType;

/**
 * 下发SLOT认证模式前弹出确认提示
 * 
 */
public class SLOTAuthenticationModeExtraHandle extends DefaultHandler {

	@Override
	public int[] getConfigIds() {
		int[] configIds = { 3310 };
		return configIds;
	}

	/**
	 * 预处理
	 */
	@Override
	public boolean preHandle() {
		this.getBusiness().setIncrementalType(IncrementalType.UNAVAILABLE);
		return super.preHandle();
	}

	/**
	 * 下发前
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (sendToDevice) {
			int confirmInt = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(), "sendSLOTAuthenticationWarnMsg"));
			// Only a dialog result of 0 goes ahead. When not sending to the device, true is
			// returned without calling the base class beforeSend.
			if (confirmInt != 0) {
				return false;
			}
		}
		return true;
	}

}
