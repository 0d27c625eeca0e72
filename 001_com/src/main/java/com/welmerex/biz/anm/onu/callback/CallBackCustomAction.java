/*
 * Popup action that opens CallBackCustomDialog on the pages of an OnuCallBackPanel's controller;
 * when the dialog is confirmed, it saves the user's hidden-page choice and refreshes the panel.
 * Each menu context gets its own instance, bound to the panel found in that context.
 */
package com.welmerex.biz.anm.onu.callback;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * 自定义隐藏回调配置项的动作
 */
public class CallBackCustomAction extends AbstractAction implements ContextAwareAction {
	private OnuCallBackPanel object;

	public CallBackCustomAction() {
		putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "CallBackCustomAction"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<CmdPageBean> pages = object.getController().getPages();
		String title = ResourceManager.getMessage(this.getClass(), "title.callBackCustom");
		CallBackCustomDialog dialog = new CallBackCustomDialog(WindowUtil.getCurrentFrame(), title, pages);
		if (dialog.showDialog()) {
			dialog.saveNotSupportPages();
			object.refresh();
		}
	}

	private void setArg(OnuCallBackPanel obj) {
		this.object = obj;
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext) {
		// The instance made by the no-argument constructor has no panel; each context gets a new
		// action holding the OnuCallBackPanel from its Lookup.
		CallBackCustomAction action = new CallBackCustomAction();

		OnuCallBackPanel lookup = actionContext.lookup(OnuCallBackPanel.class);
		action.setArg(lookup);
		return action;
	}
}
