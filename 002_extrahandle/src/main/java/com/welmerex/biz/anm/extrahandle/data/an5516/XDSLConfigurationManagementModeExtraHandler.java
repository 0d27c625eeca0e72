/*
 * Asks the user to confirm before a configuration with ID 5699 is sent or saved, and cancels the
 * send unless the dialog returns 0.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

/**
 * 新增xDSL管理模式切换的确认框增强,配置ID：5699
 *
 *
 */
public class XDSLConfigurationManagementModeExtraHandler
        extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5699;

    /**
     * 返回此增强所使用的配置ID
     *
     * @return 定义此配置的业务ID
     */
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }


    /**
     * Before send boolean.
     *
     * @param sendToDevice 表示下发到设备还是保存
     * @param rows         the rows
     * @return 对话框结果
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The confirmation is shown whatever the base check returned. A zero answer keeps the base
        // result, so it cannot turn a false result into true; any other answer forces false.
        boolean isSend = super.beforeSend(sendToDevice, rows);
        int action = JideOptionPaneFactory.createConfirmDialog(
                ResourceManager.getMessage(this.getClass(), "xDSLModeChange"),
                "UNM2000", WindowUtil.getCurrentFrame());
        // 返回值为0时确认继续下发，否则取消
        if (action != 0) {
            isSend = false;
        }
        return isSend;
    }

}
