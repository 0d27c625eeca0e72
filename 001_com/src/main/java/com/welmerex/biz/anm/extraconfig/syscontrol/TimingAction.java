/*
 * Opens a TimeAdjustDialog for the selected NE, carrying its id and operation id. The dialog is
 * prefilled with the bundle's timing command name and result hint, registered with the
 * application's window manager, then shown.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.TimeAdjustDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class TimingAction extends AbstractNmAction{
	
	private static ResourceBundle	bundle											= ResourceManager.getBundle(TimingAction.class);
	private	TimeAdjustDialog dialog;
	@Override
	public void actionPerformed(ActionEvent e) {
		getNeId();
		BusinessBean bean = new BusinessBean();
		bean.setNeID(getNeId());
		// The dialog receives the operation id from getOperId together with the NE id.
		bean.setCmdPrivOperId(getOperId());
		
		dialog = new TimeAdjustDialog(WindowUtil.getCurrentFrame(), bundle.getString("sendCommand"),bean);
		
		String cmdName = bundle.getString("timing");
		String resultTip = bundle.getString("resultTip");
		
		dialog.getCmdNameTA().setText(cmdName);
		dialog.getCmdResultTA().setText(resultTip);
		
		// Wrapping at word boundaries keeps the hint and any later result readable without
		// horizontal scrolling.
		dialog.getCmdResultTA().setLineWrap(true);
		dialog.getCmdResultTA().setWrapStyleWord(true);
		// Registered before being shown, so the window manager tracks the dialog while it is open.
		ApplicationContext.getInstance().getWindowManager().add(dialog);
		
		dialog.setVisible(true);
		
	}

}
