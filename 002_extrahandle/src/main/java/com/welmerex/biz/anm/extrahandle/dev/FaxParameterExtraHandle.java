/*
 * Sets up fax parameter pages for five config IDs. After each edit, cells are made editable or
 * read-only depending on the fax mode and event-notify values. Config 5849 uses columns shifted
 * right by one and re-checks both rules on every edit. The other configs react only when the
 * triggering column itself is edited.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 传真参数
 */
public class FaxParameterExtraHandle extends AbstractExtraHandle {

    private static final int TABLE_INDEX = 0;

    /**
     * The column indices are instance fields because config 5849 overwrites them. Once
     * overwritten, they keep the shifted values for the rest of this handler's life.
     */
    private int faxModeCol = 1;

    private int eventNotifyCol = 2;

    private int ansNotifyCol = 3;

    private int vbdEnableCol = 5;

    private static final int SIP_T38_COL = 9;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1655, 4338, 3407, 5657, 5849 };
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // In this branch both rules run regardless of curCol. Event notify 0 locks answer-tone
        // handling, and fax mode 0 unlocks the VBD enable column.
        if (business.getConfigID() == 5849) {
            faxModeCol = 2;
            eventNotifyCol = 3;
            ansNotifyCol = 4;
            vbdEnableCol = 6;
            Long pageDate = getTableLongValue(tableIndex, curRow, eventNotifyCol);
            if (pageDate.equals(0L)) {
                // 事件指示为0时，回携音处理不可编辑
                setColEditable(tableIndex, curRow, ansNotifyCol, false);
            } else {
                setColEditable(tableIndex, curRow, ansNotifyCol, true);
            }

            Long faxModeData = getTableLongValue(tableIndex, curRow, faxModeCol);
            if (faxModeData.equals(0L)) {
                // 传真模式为0时，启用VBD广播可编辑
                setColEditable(tableIndex, curRow, vbdEnableCol, true);
            } else {
                setColEditable(tableIndex, curRow, vbdEnableCol, false);
            }
        } else {

            if (curCol == faxModeCol) {
                // Only config 1655 also ties the SIP T38 column, index 9, to fax mode value 1.
                updateCellEditableStatus(tableIndex, curRow, faxModeCol,
                        Long.valueOf(0L), true, vbdEnableCol, vbdEnableCol);
                if (business.getConfigID() == 1655) {
                    updateCellEditableStatus(tableIndex, curRow, faxModeCol,
                            Long.valueOf(1L), true, SIP_T38_COL, SIP_T38_COL);
                }
            }

            if (curCol == eventNotifyCol) {
                // The answer-tone column follows event notify through the helper, with 0 as the
                // compared value.
                updateCellEditableStatus(tableIndex, curRow, eventNotifyCol,
                        Long.valueOf(0L), ansNotifyCol,
                        ansNotifyCol);
            }
        }
        return true;
    }

}
