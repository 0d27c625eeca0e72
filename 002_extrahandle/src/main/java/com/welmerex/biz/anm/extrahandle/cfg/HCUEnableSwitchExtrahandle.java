/*
 * Asks the user to confirm before data for config ids 0x0744 and 0x1503 is sent, using the
 * localized hcuEnableTips text.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import javax.swing.JOptionPane;

public class HCUEnableSwitchExtrahandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        int[] ids = { 0x0744, 0x1503 };
        return ids;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        String errorMsg = ResourceManager.getMessage(this.getClass(), "hcuEnableTips");
        // Only the Yes choice returns true; No, Cancel or closing the dialog returns false.
        int isConfirm = JOptionPane.showConfirmDialog(null, errorMsg);
        if (isConfirm == JOptionPane.YES_OPTION) { return true; }
        return false;
    }

}
