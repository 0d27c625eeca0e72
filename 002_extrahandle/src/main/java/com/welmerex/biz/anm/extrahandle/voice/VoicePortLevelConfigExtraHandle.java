/*
 * For config 6954, asks for confirmation before every send and shows a notice after a successful
 * write to the device. beforeSend returns false whenever the confirm dialog returns a value above
 * 0, and it does not call the superclass check.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;

/**
 * 语音端口电平配置
 */
public class VoicePortLevelConfigExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 6954;
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		// The notice is shown only for a successful WRITE_DEVICE send, and the superclass handler
		// runs in every case.
		if (isSendSuccess && type == OperationType.WRITE_DEVICE) {
			JideOptionPaneFactory.createMessageDialog(
					ResourceManager.getMessage(getClass(), "VoicePortLevelConfigChangedMessage"), null);
		}
		return super.afterSend(isSendSuccess, type);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int sendId = JideOptionPaneFactory.createConfirmDialog(
				ResourceManager.getMessage(getClass(), "VoiceModeChangeContinue"), null);
		// Only a result of 0 or below lets the send go on.
		if (sendId > 0) {
			return false;
		}
		return true;
	}
}
