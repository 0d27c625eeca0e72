/*
 * Asks for confirmation before configuration 6218 is sent to a device, except for four
 * network-element types.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

public class SystemLoadModeExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {

		return 6218;
	}
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		int neType= business.getNeType();
		// These element types, and saves not sent to the device, skip the dialog and use the base
		// check.
		if((neType == 0xFD) || (neType == 0x1F7) || (neType == 0x1F8)|| (neType == 0x1F9)|| (!sendToDevice))
		{
			return super.beforeSend(sendToDevice, rows);
		}
		
		int opResult=JideOptionPaneFactory.createConfirmDialog(
				                   ResourceManager.getMessage(this.getClass(), "systemLoadModeTip"),
				                       "UNM2000", WindowUtil.getCurrentFrame()
				                  );
		// Only a dialog result of 0 returns true, and the base beforeSend is not called on this
		// path.
		if(opResult==0)
		{
			return true;
		}
		return false;
		
	}

}
