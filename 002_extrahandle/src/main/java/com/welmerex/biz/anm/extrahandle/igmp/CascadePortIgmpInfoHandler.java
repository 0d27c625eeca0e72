/*
 * After the selection in the first table changes for config 786, renumbers column 0 of the second
 * table by row position, so that its index starts at 1 instead of 0.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class CascadePortIgmpInfoHandler extends DefaultHandler {

    private static final int NO = 0;

    private static final int ONLINE_GROUP_ADD = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] {786};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

    /**
     * The base method runs first but its result is ignored; this override returns true whatever
     * happens.
     */
    @Override
    public boolean afterSwitchTable(final int tableIndex, final int row) {
        super.afterSwitchTable(tableIndex, row);
        if (tableIndex == 0) {
            // 第二个表格的索引号不是从0开始，而是从1开始
            for (int secondRow = 0; secondRow < getTableRowCount(1); secondRow++) {
                NodeDataBean slotValue = getNodeDataBean(1, secondRow, NO);
                if (slotValue != null) {
                    // Example: rows 0, 1 and 2 get 1, 2 and 3. A row whose node is null is skipped
                    // and keeps its old value.
                    slotValue.setValue(secondRow + 1);
                }
            }
        }
        return true;

    }

}
