/*
 * On the power supply mode page, editing the AC/DC column in table 0 controls the battery column.
 * A value of 0 forces battery to 0L and locks the column; any other Long value unlocks it.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PowerSupplyModeExtraHandle extends AbstractExtraHandle {

    private static final int DCAC_COL = 0; // 交直流

    private static final int BACKCELL_COL = 1; // 电池

    @Override
    public int getConfigId() {
        return 1777;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        if (tableIndex == 0 && curCol == DCAC_COL) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            // Null or non-Long values leave the battery column's value and editability unchanged.
            if (node != null && node.getValue() instanceof Long) {
                Long dcacValue = (Long) node.getValue();
                if (dcacValue == 0) {
                    setTableCellValue(0, curRow, BACKCELL_COL, 0L);
                    // setColEditable acts on the whole battery column, not only the edited row.
                    this.setColEditable(0, BACKCELL_COL, false);
                } else {
                    this.setColEditable(0, BACKCELL_COL, true);
                }
            }
        }
        return true;
    }

}
