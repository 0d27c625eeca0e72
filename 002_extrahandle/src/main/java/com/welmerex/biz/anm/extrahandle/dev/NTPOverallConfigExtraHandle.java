/*
 * Checks on configuration 3330 that the minimum poll interval in column 2 does not exceed the
 * maximum in column 3 whenever either column is edited.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class NTPOverallConfigExtraHandle extends AbstractExtraHandle {

    private static final int MIN_POLL = 2;

    // 最大同步间隔
    private static final int MAX_POLL = 3;

    public int getConfigId() {
        return 3330;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // 最大同步间隔（秒）要求大于或等于 最小同步间隔（秒）
        if (curCol == MIN_POLL || curCol == MAX_POLL) {
            Long minValue = getTableLongValue(tableIndex, curRow, MIN_POLL);
            Long maxValue = getTableLongValue(tableIndex, curRow, MAX_POLL);
            // If either cell is empty the check is skipped and the edit passes. Equal values pass,
            // so only a minimum greater than the maximum is rejected, with the 1-based row in the
            // message.
            if (minValue != null && maxValue != null) {
                if (minValue > maxValue) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "maxPollCompareMsg");
                    handErrorMag(errorMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    return false;
                }
            }
        }
        return true;
    }

}
