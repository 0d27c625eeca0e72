/*
 * Handles config 1280: after a successful write to the device or the database, it reports a
 * resource message through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.reliabilitycfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;

/**
 *用户透传上联板卡保护扩展处理
 */
public class UplinkedCardProtectExtraHandle extends AbstractExtraHandle {

	public static final int CONFIG_ID = 1280;
	private boolean isModified = false;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		isModified = false;
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		isModified = true;
		return true;
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		// Only successful writes show the message and return false; failed sends and other
		// operation types return true silently.
		if (isSendSuccess && (type == OperationType.WRITE_DEVICE
							|| type == OperationType.WRITE_DATABASE)) {
			String msg = ResourceManager.getMessage(this.getClass(), "messageInfo");
			handErrorMag(msg);
			return false;
		}
		return true;
	}
}
