/*
 * For MLD mode config 5802, shows a caution message after a successful write to the device.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.util.ResourceBundle;

/**
 * [功能]：用于谨慎操作：MLD模式
 * 
 * 
 */
public class MldModeExtraHandle extends DefaultHandler {

    /**
     * The bundle is static, so it is loaded once and shared by all instances.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(MldModeExtraHandle.class);

    @Override
    public int[] getConfigIds() {
        return new int[] { 5802 };
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // The tip is shown only after a successful device write. The method always returns false.
        if (isSendSuccess && OperationType.WRITE_DEVICE == type) {
            this.handErrorMag(bundle.getString("igmpModeSwithTip"));
        }
        return false;
    }

}
