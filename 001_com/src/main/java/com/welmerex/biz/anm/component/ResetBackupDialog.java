package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.awt.Window;

/**
 * <p>
 * 为ONU备份设备恢复(重置备份)配置用到DialogBox
 * </p>
 */

public class ResetBackupDialog extends SendCmdDialog {

	/**
	 * The base dialog always receives a null command bean, so only the business bean's config ID
	 * drives this command.
	 */
	public ResetBackupDialog(Window window, String title,
			BusinessBean bizbean, CommandParamBean cmdParamBean) {
		super(window, title, bizbean, null);
	}

	/**
	 * The window argument is not used; the current frame is always the parent.
	 */
	public ResetBackupDialog(Window window, String title,
			BusinessBean bizbean) {
		super(WindowUtil.getCurrentFrame(), title, bizbean, null);
	}


	/**
	 * Sends through resetBackUp instead of sendCmd; the base send does the rest, on every send
	 * including retries.
	 */
	@Override
	protected ErrorCode exacuteSendCommand() throws Exception {
		/**重置备份*/
		return businessHelper.resetBackUp(ClientInfoFactory.create(0), bizBean,
				bizBean.getConfigID(), errorMessage);
	}

}
