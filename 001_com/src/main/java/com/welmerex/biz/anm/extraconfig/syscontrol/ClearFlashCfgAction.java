/*
 * Opens a command dialog that sends command code 35 with action value 1 to the current network
 * element, to clear the configuration held in its flash. actionPerformed fills a BusinessBean with
 * the NE id, which also serves as object id, the config id and the operation id. It fills a
 * CommandParamBean with the command parameters, then hands both to a SendCmdDialog, which it
 * registers with the window manager and shows.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

/**
 * 介面 : 清除Flash中的OLT配置信息
 */

public class ClearFlashCfgAction extends AbstractNmAction{
	private SendCmdDialog dialog;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int neId = getNeId();
		int cmdCode = 35;
		int actionId = 1;
		String strProtocolHead = "";
		AbstractNmFrame fr = NmWindowManager.getDefault().getNmFrame(neId);
		
		BusinessBean bp = new BusinessBean();
		bp.setNeID(neId);
		bp.setObjectID(neId);
		bp.setConfigID(cmdCode);
		bp.setCmdPrivOperId(getOperId());
		HardCodingMsgType hardCodingMsgID = null;

		// Only NE types 99 and 103 get a hard-coded message id and the GC0400 protocol head. For
		// any other type the message id stays null and the head stays empty, and the dialog is
		// still built with those values.
		if((99 == getNe().getNeType()) || (103 == getNe().getNeType())){
			hardCodingMsgID = HardCodingMsgType.ANM_CLEAR_FLASH_CONFIG_5116_CMD;
			strProtocolHead = "GC0400";
		}

		CommandParamBean cpb = new CommandParamBean();
		cpb.setCmdCode(cmdCode);
		cpb.setHardCodingMsgID(hardCodingMsgID);
		cpb.setProtocolHead(strProtocolHead);
		cpb.setAcitonValue(actionId);
		dialog  = new SendCmdDialog(fr,
				ResourceManager.getMessage(this.getClass(),"sendCommand"),
				bp,
				cpb);

		//配置描述
		dialog.getCmdNameTA().setText(ResourceManager.getMessage(this.getClass(),"clearFlashCmdName"));
		//其他事项描述
		dialog.getCmdResultTA().setText(ResourceManager.getMessage(this.getClass(),"clearFlashResultTip"));
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		// The dialog is registered with the application window manager before it becomes visible.
		ApplicationContext.getInstance().getWindowManager().add(dialog);
		dialog.setVisible(true);
	}
}
