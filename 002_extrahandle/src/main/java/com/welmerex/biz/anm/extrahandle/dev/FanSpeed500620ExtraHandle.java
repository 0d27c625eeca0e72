/*
 * Sets up config 1538 for fan speed auto-adjust. The speed-level column is enabled only when the
 * work mode equals 2. The rule applies only when initConfigData has found a new-protocol control
 * board for the NE.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/**
 * [600]风扇速度自动调节 1538
 */
public class FanSpeed500620ExtraHandle extends AbstractExtraHandle {

    private static final int WORK_MODE_COL = 0;
    private static final int SPEED_LEVEL_COL = 2;

    /**
     * Set once per page load in initConfigData; when false, afterEdit changes nothing.
     */
    private boolean isNewProtocol = false;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1538 };
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);
        // The base initialization runs first, so business is set before the NE ID is read.
        isNewProtocol = AnmTableExtraHandleUtil.is20UserNewControlBoard(business.getNeID());
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (isNewProtocol) {
            // Reacts only to column 0 of table 0.
            if (WORK_MODE_COL == tableIndex && curCol == WORK_MODE_COL) {
                NodeDataBean nodeDataBean = getNodeDataBean(tableIndex,
                        curRow, curCol);
                boolean nodeBeanNotNull = null != nodeDataBean;
                int subTableRowCount = getTableRowCount(tableIndex, curRow);
                for (int row = 0; row < subTableRowCount; row++) {
                    // A missing work-mode node or any value other than 2 disables the speed level.
                    // For example, value 2 enables column 2 in every nested row under the edited
                    // row, and value 1 disables it.
                    boolean enabled = nodeBeanNotNull && Long.valueOf(2).equals(nodeDataBean.getValue());
                    setColsEditable(WORK_MODE_COL + 1, row, SPEED_LEVEL_COL,
                            SPEED_LEVEL_COL, enabled);
                }
            }
        }
        return true;
    }

}
