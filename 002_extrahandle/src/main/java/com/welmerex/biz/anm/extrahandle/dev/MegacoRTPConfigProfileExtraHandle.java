/*
 * Validates the RTP range table for four configurations. validateData picks a column triple of
 * begin, end and step: columns 3, 4 and 5 for configuration 5845, and columns 2, 3 and 4 for the
 * others. It passes the triple to updateValidateData. Failures are reported through handErrorMag,
 * with the 1-based row number put into a localized message, and the edit is rejected.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class MegacoRTPConfigProfileExtraHandle extends AbstractExtraHandle {

    private static final int NAME_BEGIN_COL = 2;

    private static final int NAME_END_COL = 3;

    private static final int NAME_STEP_COL = 4;

    private static final int RTP_NAME_FIXED_PART_COL = 2;

    private static final int NAME_BEGIN_COL1 = 3;

    private static final int NAME_END_COL1 = 4;

    private static final int NAME_STEP_COL1 = 5;

    private static final int RTP_NAME_FILL = 6;

    public int[] getConfigIds() {
        return new int[] { 1650, 3405, 5652, 5845 };
    }

    public boolean validateData(int tableIndex, int curRow, int curCol) {
        if (business.getConfigID() == 5845) {
            return updateValidateData(tableIndex, curRow, curCol, NAME_BEGIN_COL1, NAME_END_COL1, NAME_STEP_COL1);
        }
        return updateValidateData(tableIndex, curRow, curCol, NAME_BEGIN_COL, NAME_END_COL, NAME_STEP_COL);
    }

    private boolean updateValidateData(int tableIndex, int curRow, int curCol, int indexCol1, int indexCol2, int indexCol3) {
        // This check runs only when the begin or end column was edited. Equal begin and end values
        // fail too.
        if (curCol == indexCol1 || curCol == indexCol2) {
            // RTP主备份IP地址起始ID必须小于RTP主备份IP地址截至ID
            long beginValue = (Long) getNodeDataBean(tableIndex, curRow, indexCol1).getValue();
            long endValue = (Long) getNodeDataBean(tableIndex, curRow, indexCol2).getValue();

            if (beginValue >= endValue) {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "beginEndCompareMsg");
                handErrorMag(errorMsg.replace("{param1}", String.valueOf(curRow + 1)));
                return false;
            }
        }
        // This check also runs on edits of the step column. Example: begin 0, end 12000, step 2
        // gives 6000 and is rejected, while step 3 gives 4000 and passes. Integer division drops
        // any remainder.
        if (curCol == indexCol1 || curCol == indexCol2 || curCol == indexCol3) {
            // 注册资源配置个数必须小于6000
            long beginValue = (Long) getNodeDataBean(tableIndex, curRow, indexCol1).getValue();
            long endValue = (Long) getNodeDataBean(tableIndex, curRow, indexCol2).getValue();
            long stepValue = (Long) getNodeDataBean(tableIndex, curRow, indexCol3).getValue();
            if ((endValue - beginValue) / stepValue >= 6000) {
                String errorMsg = ResourceManager.getMessage(this.getClass(), "ripResourceRangeMsg");
                handErrorMag(errorMsg.replace("{param1}", String.valueOf(curRow + 1)));
                return false;
            }
        }
        return true;
    }
}
