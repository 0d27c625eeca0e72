/*
 * Asks for confirmation before sending config 3351. beforeSend shows a confirm dialog with the
 * hgVlanForTrans5116Info text from ConfigureVlanIpExtraHandler's resource bundle, and lets the
 * send continue only when the dialog returns 0.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

/**
 * HGE上联VLAN(FTTB)增强，弹出提醒信息
 */
public class HGCvlanForTrans5116ExtraHandle extends AbstractExtraHandle {
    /**
     * 资源加载器
     */
    private ResourceBundle resource = ResourceManager.getBundle(ConfigureVlanIpExtraHandler.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public int getConfigId() {
        return 3351;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        String tipInfo = resource.getString("hgVlanForTrans5116Info");
        int result = JideOptionPaneFactory.createConfirmDialog(tipInfo);
        // Any non-zero dialog result stops the send.
        if (result != 0) {
            return false;
        } else {
            return true;
        }
    }
}
