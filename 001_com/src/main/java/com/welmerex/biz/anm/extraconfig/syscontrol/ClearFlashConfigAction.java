/*
 * Opens a combo-box command dialog for command code 1585 against the current NE, to clear its
 * flash configuration data. The BusinessBean carries the NE id, NE type, config id and operation
 * id, with the NE id doubling as object id. The dialog gets one selectable option, a label and a
 * result tip from the resource bundle, and is then registered with the window manager and shown.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.SendComboBoxCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

/**
 * 介面 : 清空FLASH配置数据
 * 包名 : com.welmerex.biz.anm.extraconfig.syscontrol
 */
public class ClearFlashConfigAction extends AbstractNmAction{
	private SendComboBoxCmdDialog dialog;

	@Override
	public void actionPerformed(ActionEvent e) {
		int neId = getNeId();
		int cmdCode = 1585;
		BusinessBean bp = new BusinessBean();
		bp.setNeID(neId);
		bp.setNeType(getNe().getType());
		bp.setObjectID(neId);
		bp.setConfigID(cmdCode);
		bp.setCmdPrivOperId(getOperId());        
		
		AbstractNmFrame fr = NmWindowManager.getDefault().getNmFrame(neId);
		
		String title = ResourceManager.getMessage(this.getClass(),"sendCommand");
		String comboboxName1 = ResourceManager.getMessage(this.getClass(),"ClearFlashConfigComboBoxItemName1");
		ResourceManager.getMessage(this.getClass(),"ClearFlashConfigComboBoxItemName2");
		String labelText = ResourceManager.getMessage(this.getClass(),"ClearFlashConfigLabelText") ;
		String resultTip = ResourceManager.getMessage(this.getClass(),"ClearFlashConfig");

		dialog  = new SendComboBoxCmdDialog(fr,
				title,
				bp);
		// The combo box holds a single entry whose value is "1", so that is the only value the
		// user can pick.
		dialog.getCmdComboBox().addItem(new NameValue(comboboxName1, "1"));
		//标签备注
		dialog.getLabel().setText(labelText);
		//其他事项描述
		dialog.getCmdResultTA().setText(resultTip);
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		ApplicationContext.getInstance().getWindowManager().add(dialog);
		dialog.setVisible(true);
	}

}
