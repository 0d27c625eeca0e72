/*
 * Variant of SendCmdDialog that sends a time-adjust command through a helper built with TIMEOUT
 * and shows the resource text "timeOut" for one error code.
 */
package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Window;

import org.openide.util.Lookup;

public class TimeAdjustDialog extends SendCmdDialog {
	private static final int TIMEOUT = 31;

	public TimeAdjustDialog(Window parent, String title, BusinessBean bean) {
		super(parent, title, bean, null);
	}
	
	/**
	 * Sends through sendCommandTimeAdjust instead of sendCmd; the base send does the rest.
	 */
	@Override
	protected ErrorCode exacuteSendCommand() throws Exception {
		// Each send builds a fresh helper from the looked-up one via newInstance(TIMEOUT) and
		// stores it in businessHelper.
		businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class).newInstance(
			TIMEOUT);
		return businessHelper.sendCommandTimeAdjust(ClientInfoFactory.create(0), bizBean, errorMessage);
	}
	/**
	 * 获取错误提示信息
	 * 
	 * @param resultCode
	 * @param errorMsgInfo
	 * @return
	 */
	@Override
	protected String getErrorMsg(ErrorCode resultCode,
			ConfigErrorMessage errorMsgInfo) {
		String errorMsg = super.getErrorMsg(resultCode, errorMsgInfo);
		
		// The inherited text is kept except when a failed result has type 3 and code 1055, which
		// shows SendCmdDialog's "timeOut" message instead.
		if (!ErrorCodeUtil.isSuccess(resultCode)) {
			
			if (resultCode.getType()== 3 && resultCode.getCode()==1055) {
				errorMsg = ResourceManager.getMessage(SendCmdDialog.class,
						"timeOut");
			} 
		}
		
		return errorMsg;
	}
}
