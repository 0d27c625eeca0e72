/*
 * Shows a localized ClearFlashConfig message through the error-message hook whenever config 3190
 * is asked whether to confirm a send.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class ClearFlashConfigHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 3190;
	}
	
	/**
	 * Returns true for either value of sendToDevice, after the message is shown.
	 */
	public boolean needConfirmSend(boolean sendToDevice) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		String errorMsg = ResourceManager.getMessage(this.getClass(), "ClearFlashConfig");
        errorList.add(errorMsg);
        handErrorMag(errorList); 

		return rtnValue;
	}

}
