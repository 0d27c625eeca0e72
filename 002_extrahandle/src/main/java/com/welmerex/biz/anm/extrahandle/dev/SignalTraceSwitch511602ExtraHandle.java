/*
 * Rejects a row of table 0 in which both the source-port and destination-port cells are empty,
 * when the row is checked after either port cell is edited.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

/**
 *  当SRCPORT和DESTINATIONPORT均为空时，下发失败，错误提示：源口和宿口必须配置其中一个
 **/

public class SignalTraceSwitch511602ExtraHandle extends AbstractExtraHandle{

    /**
     * Index of the table being checked and the indices of the source-port and destination-port
     * columns in it. validateData compares against these fields.
     */
    private int tableIndex = 0;

    private int srcPortCol = 1;
    private int destPortCol = 2;

    @Override
    public int getConfigId() {
        return 1034;
    }

    @Override
    public boolean validateData(int tbIndex, int curRow, int curCol) {
        if (tableIndex == tbIndex) {
            if (curCol == srcPortCol || curCol == destPortCol) {
                Long srcPort = getTableLongValue(tbIndex, curRow, srcPortCol);
                Long destPort = getTableLongValue(tbIndex, curRow, destPortCol);
                // An empty port cell gives null. One filled port is enough to pass the check. When
                // both are null, the localized message is reported and false is returned to block
                // the edit.
                if (srcPort == null && destPort == null) {
                    String errorMsg = ResourceManager.getMessage(this.getClass(), "srcDestPortConfigTip");
                    handErrorMag(errorMsg);
                    return false;
                }
            }
        }
        return true;
    }
}
