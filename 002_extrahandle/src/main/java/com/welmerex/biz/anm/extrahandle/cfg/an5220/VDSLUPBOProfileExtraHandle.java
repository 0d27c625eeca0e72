/*
 * Checks the rows of table 0 before sending and blocks the send when a row's flag in column 2
 * requires a value that is missing. Rows with an empty flag are skipped; flag 1 needs column 3
 * filled, flag 2 needs column 4, and other flag values pass; only when every row passes does the
 * parent's beforeSend run.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

/**
 * vdsl upbo br2帧的扩展处理类 VDSLUPBOProfileExtraHandle.java
 */
public class VDSLUPBOProfileExtraHandle extends AbstractExtraHandle {
    /**
     * br2帧的第二列
     */
    private static final int FORCE_ELE_LENGTH_FLAG_COL = 2;

    /**
     * br2帧的第三列
     */
    private static final int K_SELECTION_COL = 3;

    /**
     * br2帧的第四列
     */
    private static final int ELE_LENGTH_COL = 4;

    /**
     * 本地化资源文件
     */
    private ResourceBundle resource = ResourceManager.getBundle(VDSLUPBOProfileExtraHandle.class);

    @Override
    public int getConfigId() {
        return 5604;
    }

    @Override
    public boolean beforeSend(boolean isSendAllBr, int[] brs) {
        int rowCount = getTableRowCount(0, new int[0]);
        for (int row = 0; row < rowCount; row++) {
            String flagStr = getPageData().getTableStrValue(0, row, FORCE_ELE_LENGTH_FLAG_COL);
            if (flagStr == null || "".equals(flagStr)) {
                continue;
            }
            // A non-numeric flag string makes Integer.valueOf throw NumberFormatException rather
            // than report an error.
            int flag = Integer.valueOf(flagStr);
            if (flag == 1 && isEmpty(getPageData().getTableStrValue(0, row, K_SELECTION_COL))) {
                // The row number is 1-based: row + 1 is added as ints before the string
                // concatenation, so index 4 shows as 5, not 41.
                handErrorMag(resource.getString("Kl0SelectionError").replace("{row}", row + 1 + ""));
                return false;
            }
            if (flag == 2 && isEmpty(getPageData().getTableStrValue(0, row, ELE_LENGTH_COL))) {
                handErrorMag(resource.getString("ElectricalLengthError").replace("{row}", row + 1 + ""));
                return false;
            }
        }
        return super.beforeSend(isSendAllBr, brs);
    }

    private static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }
}
