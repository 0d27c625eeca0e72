/*
 * Builds a reset-backup command for the current network element and shows it in a modal
 * ResetBackupDialog. It refuses the send when the same command code went to that element less than
 * two minutes ago. actionPerformed picks the command code from the element type and fills a
 * BusinessBean. It then asks checkSendTimeSpace whether enough time has passed, and only after
 * that creates and fills the dialog.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.component.ResetBackupDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.CommandInfo;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class GeponGswResetBackupAction extends AbstractNmAction {

	/**
	 * Source of the checkSendTime, sendCommand, resetStandbyCmdName and resultTip texts.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(GeponGswResetBackupAction.class);

	private ResetBackupDialog dialog;

	@Override
	public void actionPerformed(ActionEvent e) {
		BusinessBean bean = new BusinessBean();
		int neId = this.getNeId();
		// The default code is 403, and the five listed element types switch to 218. The chosen
		// code goes into the bean and also keys the resend check, so the two-minute interval is
		// tracked per element and per code.
		int cmdCode = 403;
		if (99 == this.getNe().getNeType().intValue() ||
				103 == this.getNe().getNeType().intValue()
				|| 107 == this.getNe().getNeType().intValue()
				|| 108 == this.getNe().getNeType().intValue()
				|| 104 == this.getNe().getNeType().intValue())
			cmdCode = 218;

		bean.setNeID(neId);
		bean.setConfigID(cmdCode);
		bean.setNeType(this.getNe().getNeType());
		bean.setCmdPrivOperId(this.getOperId());
		final AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		// The check runs before any dialog is built, so a refused send shows only a message and
		// leaves the previous dialog field untouched.
		boolean isAllowSend = checkSendTimeSpace(neId, cmdCode);
		// 设置两次发送命令时间间隔最短是2分钟；
		if (!isAllowSend) {
			JideOptionPaneFactory.createMessageDialog(bundle.getString("checkSendTime"), frame);
			return;
		}
		dialog = new ResetBackupDialog(frame, bundle.getString("sendCommand"), bean);
		// 对话框居中显示
	    dialog.setLocationRelativeTo(null);
		// The trailing CRLF ends the command-name line in the text area.
		String cmdName = bundle.getString("resetStandbyCmdName")+ "\r\n";
		String resultTip = bundle.getString("resultTip");
		dialog.getCmdNameTA().setText(cmdName);
		dialog.getCmdResultTA().setText(resultTip);
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		dialog.setModal(true);
		dialog.setNeedToSaveInfo(true);
		dialog.setVisible(true);
	}
	/**
	 * 检查上命令时间间隔是否允许发送
	 * @param neId
	 * @param cmdCode
	 */
	private boolean checkSendTimeSpace(int neId, int cmdCode) {
		CommandInfo lastSendInfo = BizAnmUtil.getCommandInfo(neId, cmdCode);
		// No record of an earlier send for this element and code means the send is allowed.
		if(lastSendInfo == null) {
			return true;
		} else {
			long lastTime = lastSendInfo.getLastSendTime();
			long currentTime = System.currentTimeMillis();
			// Integer division truncates. For example, 119 s gives 1 minute and is refused, while
			// 120 s gives 2 and is allowed. A last send time later than now gives a negative
			// value, which is also refused.
			long minutes = (currentTime - lastTime) / 1000 / 60;
			if(minutes < 2) {
				return false;
			}
			return true;
		}
	}
}
