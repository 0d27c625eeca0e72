/*
 * Checks a device reset request before it is sent for config ID 18010: the base send check runs
 * first, then the first node of the first table is read as the reset type.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class ResetDeviceExtrahandle extends AbstractExtraHandle {
    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    @Override
    public int[] getConfigIds() {
        return new int[] { 18010 };
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean brt = super.beforeSend(sendToDevice, rows);

        NodeDataBean node = getNodeDataBean(0, 0, 0);
        if (null != node) {
            int selectTpye = Integer.parseInt(node.getValue().toString());
            // A reset type of 0 adds a localized error and blocks the send. A non-numeric value
            // makes parseInt throw instead of returning false.
            if (0 == selectTpye) {
                this.getErrorInfo().add(
                        String.format(this.bundle.getString("selectResetTpye")));
                brt = false;
            }
        }

        return brt;
    }
}
