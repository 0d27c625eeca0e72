/*
 * Handles configuration 6263: after the SVLAN ID in column 16 of table 0 is edited, the CVLAN ID
 * and CVLAN COS columns 19 and 20 follow its state.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PPPoESimulationTestStartExtraHandle extends AbstractExtraHandle {
    
    private static final int SVLAN_ID_COL = 16;
    
    private static final int CVLAN_ID_COL = 19;
    
    private static final int CVLAN_COS_COL = 20;
    
    @Override
    public int getConfigId() {
        return 6263;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // A non-null SVLAN unlocks columns 19 and 20. A null one empties both cells in the edited
        // row and then locks the columns. Table 0 is used whatever tableIndex is.
        if (curCol == SVLAN_ID_COL) {
            NodeDataBean svlanId = getNodeDataBean(0, curRow, curCol);
            if (svlanId != null && svlanId.getValue() != null) {
                setColEditable(0, CVLAN_ID_COL, true);
                setColEditable(0, CVLAN_COS_COL, true);
            } else {
                // 配置为空，cvlan id与cvlan cos均不可编辑
                NodeDataBean cvlanId = getNodeDataBean(0, curRow,
                    CVLAN_ID_COL);
                NodeDataBean cvlanCos = getNodeDataBean(0, curRow,
                    CVLAN_COS_COL);
                
                cvlanId.setValue(null);
                cvlanCos.setValue(null);
                
                this.setColEditable(0, CVLAN_ID_COL, false);
                this.setColEditable(0, CVLAN_COS_COL, false);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
