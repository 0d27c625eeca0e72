/*
 * Clears the log shown in the log panel that contains the button or menu item that was clicked.
 */
package com.welmerex.biz.anm.configmanager.action;

import com.welmerex.biz.anm.configmanager.ConfigLogHandler;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * 清空日志动作
 */
public class ClearLogAction extends LoggerAction {

	private static final long serialVersionUID = -7738614687839807273L;

	/** 资源 */
	private ResourceBundle resourc = ResourceManager.getBundle(DeleteItemAction.class);

	public ClearLogAction() {
		putValue(NAME, resourc.getString("ClearLogAction"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// getLogHandler walks up from the event source, jumping across popup menus, to reach the
		// enclosing ConfigLogHandler.
		ConfigLogHandler handler = getLogHandler(e);
		handler.clearLog();
	}

	@Override
	public ImageIcon getIcon() {
		return IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/clear.png");
	}

	@Override
	public String getName() {
		return resourc.getString("ClearLogAction");
	}
}
