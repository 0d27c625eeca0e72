/*
 * Blocks sending on config 5507 when any row of table 0 has a username in column 0 that is null or
 * shorter than five characters.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

/**
 * SSH用户配置 页面 之扩展处理
 */
public class SSHConfig5220ExtraHandle extends AbstractExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(SSHConfig5220ExtraHandle.class);

    /**
     * 用户名 列
     */
    private static final int USERNAME_COL = 0;
    private static final int USERNAME_MIN_LENGTH = 5;

    @Override
    public int getConfigId() {
        return 5507;
    }

    @Override
    public boolean beforeSend(boolean isSinleTable, int[] rows) {
        int rowCount = getTableRowCount(0);
        for (int i = 0; i < rowCount; i++) {
            String value = getPageData().getTableStrValue(0, i, USERNAME_COL);
            if (value == null || value.length() < USERNAME_MIN_LENGTH) {
                // Checking stops at the first failing row. {row} is replaced with i + 1, so a
                // short name in the third row is reported as row 3.
                handErrorMag(resource.getString("nameLengthTip").replace("{row}", (i + 1) + ""));
                return false;
            }
        }
        return super.beforeSend(isSinleTable, rows);
    }
}
