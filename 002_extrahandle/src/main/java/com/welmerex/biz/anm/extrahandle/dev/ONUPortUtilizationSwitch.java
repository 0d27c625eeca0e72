/*
 * Enables or disables fields 1 and 2 of table 0 in configuration 4273 according to the switch in
 * row 0, column 0. This happens right after that cell is edited and again whenever updateData
 * runs, so loaded data and edits give the same state.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * ONU端口利用率开启配置
 *
 */
public class ONUPortUtilizationSwitch extends AbstractExtraHandle {
    
    private static final int SWITCH_COL = 0;
    
    @Override
    public int getConfigId() {
        return 4273;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curRow == 0 && curCol == SWITCH_COL) {
            setTableEditable(tableIndex, curRow, curCol);
        }
        return true;
    }
    
    @Override
    public boolean updateData() {
        setTableEditable(0, 0, SWITCH_COL);
        return true;
    }
    
    private void setTableEditable(int tIndex, int rIndex, int cIndex) {
        NodeDataBean nodeDataBean = this.getNodeDataBean(tIndex, rIndex, cIndex);
        // A missing cell or an empty value leaves both fields' editable state as it was.
        if (nodeDataBean==null||nodeDataBean.getValue()==null) {
            return;
        }
        long isopen=(Long) nodeDataBean.getValue();
        FieldElement field1 = this.getFieldElement(0, 1);
        FieldElement field2 = this.getFieldElement(0, 2);
        // Only 0 means off; any other value enables both fields.
        if (isopen==0) {
            
            field1.setEditable(false);
            field2.setEditable(false);
        }
        else {
            field1.setEditable(true);
            field2.setEditable(true);
        }
    }
}
