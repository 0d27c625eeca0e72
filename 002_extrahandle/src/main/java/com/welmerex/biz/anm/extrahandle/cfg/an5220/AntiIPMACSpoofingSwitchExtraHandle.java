/*
 * Before sending, asks for confirmation when either setting in row 0 of table 0, column 1 or
 * column 2, equals 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class AntiIPMACSpoofingSwitchExtraHandle extends AbstractExtraHandle {
	
    private static final int MAC_COL = 1;
    
    private static final int IP_COL = 2;
    
    private final ResourceBundle bundle = ResourceManager.getBundle(AntiIPMACSpoofingSwitchExtraHandle.class);

    @Override
    public int getConfigId() {
        return 10257;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	long antiMACSpoofing = getTableLongValue(0, 0, MAC_COL);
    	long antiIPSpoofing = getTableLongValue(0, 0, IP_COL);
    	if (antiMACSpoofing == 1 || antiIPSpoofing == 1) {
			int r = JideOptionPaneFactory.createConfirmDialog(bundle.getString("alertMsg"), bundle.getString("confirmTitle"), WindowUtil.getCurrentFrame());
			// Any result other than YES_OPTION cancels the send by returning false. Otherwise, and
			// whenever neither setting is 1, the default beforeSend check decides.
			if (r != JOptionPane.YES_OPTION) {
				return false;
			}
    	}
        return super.beforeSend(sendToDevice, rows);
    }
}
