package com.welmerex.biz.anm.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * <p>
 * 为ONU备份设备恢复(重置备份)配置用到DialogBox
 * </p>
 */

public class ResetBackupDialog extends SendCmdDialog {

	private Logger logger = Logger.getLogger(ResetBackupDialog.class);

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


	@Override
	protected void sendCommand() {
		// This replaces the base send. It skips validation and calls resetBackUp instead of
		// exacuteSendCommand.
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

			@Override
			protected ErrorCode doInBackground() throws Exception {

				timer.start();
				startTime = System.currentTimeMillis();
				progressbar.setValue(0);
				progressbar.setVisible(true);
				errorMessage = new ConfigErrorMessage();
				/**重置备份*/
				try {
					// If the call throws, rtnCode keeps whatever value it held before.
					rtnCode = businessHelper.resetBackUp(
								ClientInfoFactory.create(0), bizBean,
								bizBean.getConfigID(), errorMessage);
				 } catch (Exception e) {
				logger.error(e, e);
				}
				// The command is recorded for the NE only on success and only when needToSaveInfo
				// is set.
				if(ErrorCodeUtil.isSuccess(rtnCode)){
					if(needToSaveInfo){
						CommandInfo cmdInfo = new CommandInfo();
						cmdInfo.setNeId(bizBean.getNeID());
						cmdInfo.setCmdCode(bizBean.getConfigID());
						cmdInfo.setLastSendTime(System.currentTimeMillis());
						BizAnmUtil.addCommandInfo(cmdInfo);
					}
				}
				
				updateMsgInfo(rtnCode,errorMessage);
				return rtnCode;
			}
		};
		worker.execute();
	}

}
