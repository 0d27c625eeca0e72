/*
 * Ties the editability of column 4 in table 0 to the enable flag in column 3 of the same row, for
 * configurations 10120 and 5381. updateData applies the rule to every row when data loads.
 * afterEdit reapplies it to one row when its enable cell in table 0 changes.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class IUALinkGlobalConfigExtraHandler extends AbstractExtraHandle {
     
    private static final int JOINTLY_WORK_ENABLE_COL = 3;
    private static final int JOINTLY_WORK_WITH_COL = 4;
    
    
    @Override
    public int[] getConfigIds() {        
        return new int[] {10120,
                         5381};
    }
    
    @Override
    public boolean updateData() {
        for (int row = 0; row < getTableRowCount(0); row++) {
            boolean enable = getJointWorkEnable(row);
            getNodeDataBean(0, row, JOINTLY_WORK_WITH_COL).getAtrribute().setEditable(enable);
        }       
        return super.updateData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == JOINTLY_WORK_ENABLE_COL) {
            boolean enable = getJointWorkEnable(curRow);
            getNodeDataBean(0, curRow, JOINTLY_WORK_WITH_COL).getAtrribute().setEditable(enable);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    private boolean getJointWorkEnable(int row) {
        // Only 0 reads as disabled. For example, 1 and 2 both make column 4 editable.
        return getPageData().getTableLongValue(0, row, JOINTLY_WORK_ENABLE_COL) == 0 ? false
                : true;
    }
    
    
}
