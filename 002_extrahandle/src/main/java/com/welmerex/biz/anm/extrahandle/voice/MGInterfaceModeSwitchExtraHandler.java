/*
 * Asks the user to confirm a send when the mode in row 0, column 0 of table 0 has changed since
 * the page was loaded. preHandle records that mode. beforeSend compares the current value against
 * it and shows a confirm dialog.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public class MGInterfaceModeSwitchExtraHandler extends AbstractExtraHandle{
	private static final int CONFIG_ID = 5838;
	private static final int MODE_COLUMN_INDEX = 0;
	private ResourceBundle res = ResourceManager.getBundle(MGInterfaceModeSwitchExtraHandler.class);
	/**
	 * Mode last accepted. It changes only after a confirmed send, so a cancelled change prompts
	 * again on the next send.
	 */
	private Long mode;

	@Override
	public boolean preHandle() {
		mode = getTableLongValue(0,0,MODE_COLUMN_INDEX, new int[]{0});
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnVal = true;
		Long curMode = getTableLongValue(0,0,MODE_COLUMN_INDEX, new int[]{0});
		if(!curMode.equals(mode)){
			int option = JideOptionPaneFactory.createConfirmDialog(res.getString("switchMsg"));
			// Answer 0 counts as confirmation. Any other answer cancels the send, and the
			// short-circuit below then skips super.beforeSend.
			rtnVal = option == 0;
			if(rtnVal){
				mode = curMode;
			}
		}
		return rtnVal && super.beforeSend(sendToDevice, rows);
	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

}
