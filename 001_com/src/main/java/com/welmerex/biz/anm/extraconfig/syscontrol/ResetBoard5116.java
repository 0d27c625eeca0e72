/*
 * Resets the selected board by sending command code 90 with action value 0. The command carries
 * the hard-coded ANM_RESET_BOARD_5116_CMD message type and protocol head "GC0400", and is sent
 * through a SendCmdDialog that is registered with the window manager and shown.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

//此类用于EPON单板复位
public class ResetBoard5116 extends AbstractNmAction {

	/**
	 * Replaced on every action, so it refers only to the latest dialog.
	 */
	private SendCmdDialog dialog;

	@Override
	public void actionPerformed(ActionEvent e) {

		int neId = this.getNeId();
		int cmdCode = 90;
		int actionId = 0;

		String strProtocolHead="GC0400";
		
		final AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		BusinessBean bean = new BusinessBean();

		bean.setNeID(neId);
		// The selection must be a BoardBean. A null selection or another bean type throws here,
		// before any dialog is built. The board's object id, not the element id, addresses the
		// command.
		bean.setObjectID(((BoardBean) this.getObject()).getObjId());
		bean.setConfigID(cmdCode);
		
		
		CommandParamBean paramBean = new CommandParamBean();
		paramBean.setCmdCode(cmdCode);
		paramBean.setHardCodingMsgID(HardCodingMsgType.ANM_RESET_BOARD_5116_CMD);
		paramBean.setProtocolHead(strProtocolHead);
		paramBean.setAcitonValue(actionId);

		dialog = new SendCmdDialog(frame, ResourceManager.getMessage(this
				.getClass(), "sendCommand"), bean,paramBean);
		// Two lines: the action name, then the selected object's name.
		String cmdName = this.getName() + "\r\n"
		+ this.getObjectName();
		// The result area starts with the text under key "resetboard.error".
		String resultTip = ResourceManager.getMessage(this.getClass(), "resetboard.error");
		
		dialog.getCmdNameTA().setText(cmdName);
		dialog.getCmdResultTA().setText(resultTip);
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		// The dialog is registered with the window manager before it becomes visible.
		ApplicationContext.getInstance().getWindowManager().add(dialog);
		dialog.setVisible(true);
	}
}
