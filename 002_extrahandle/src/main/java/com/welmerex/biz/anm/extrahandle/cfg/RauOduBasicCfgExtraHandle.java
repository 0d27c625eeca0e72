/*
 * Asks the user to confirm before sending. Config 8015 gets one warning message, and 8009 or any
 * other config gets a different one. The send is cancelled when the user picks No or closes the
 * dialog.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import javax.swing.JOptionPane;

public class RauOduBasicCfgExtraHandle extends AbstractExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[]{8015,8009};
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		int result = 0;
		if(this.business.getConfigID() == 8015){
			result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(RauOduBasicCfgExtraHandle.class, "rauMesbeforeSend")
					, "UNM2000", WindowUtil.getCurrentFrame(),JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
			// 1 and -1 are the JOptionPane NO_OPTION and CLOSED_OPTION results; any other result
			// lets the send proceed.
			if(result == 1 || result == -1){
				return false;
			}
		}else{
			result = JideOptionPaneFactory.createConfirmDialog(
					ResourceManager.getMessage(RauOduBasicCfgExtraHandle.class, "oduMesbeforeSend"), "UNM2000", WindowUtil.getCurrentFrame(),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null);
			if(result == 1 || result == -1){
				return false;
			}
		}
		return true;
	}

}
