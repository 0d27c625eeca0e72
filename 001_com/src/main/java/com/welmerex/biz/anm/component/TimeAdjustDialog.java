package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * Sends the time adjust command with a helper instance created with TIMEOUT.
 */
public class TimeAdjustDialog extends SendCmdDialog {
	private static final int TIMEOUT = 31;

	public TimeAdjustDialog(Window parent, String title, BusinessBean bean) {
		super(parent, title, bean, null);
	}
	
	@Override
	public void sendCommand() {
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {
				timer.start();
				startTime = System.currentTimeMillis();
				progressbar.setValue(0);
				progressbar.setVisible(true);
				errorMessage = new ConfigErrorMessage();
				
				// businessHelper is replaced on every send.
				businessHelper = (IExtraBusinessHelper) Lookup.getDefault().lookup(IExtraBusinessHelper.class).newInstance(
					TIMEOUT);
				
				try {
					rtnCode = businessHelper.sendCommandTimeAdjust(ClientInfoFactory
						.create(0), bizBean, errorMessage);
					
				} catch (Exception ex) {
					// A thrown exception is only logged; updateMsgInfo then gets whatever rtnCode
					// already held, which is null after any earlier run here.
					LogUtil.error(ex);
				}
				updateMsgInfo(rtnCode, errorMessage);
				rtnCode = null;
				return rtnCode;
			}
		};
		worker.execute();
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
		
		if (!ErrorCodeUtil.isSuccess(resultCode)) {
			
			// For failed results, type 3 with code 1055 shows the timeOut text from
			// SendCmdDialog's messages instead of the base text.
			if (resultCode.getType()== 3 && resultCode.getCode()==1055) {
				errorMsg = ResourceManager.getMessage(SendCmdDialog.class,
						"timeOut");
			} 
		}
		
		return errorMsg;
	}
}
