/*
 * Sets up a port speed threshold table for three configuration pages. On init, the port column's
 * default follows the board type name: 2 for MCU, 1 for SCU. After the enable switch in column 6
 * is edited, the row's threshold columns 7 and 8 are re-evaluated for editability. When the switch
 * is 0, either threshold that is still empty is filled with 0.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;

public class PortSpeedThresholdExtraHandle extends AbstractExtraHandle {
    private static final int PORT_COL = 1; // 端口

    private static final int THRESHOLD_ENABLE_COL = 6; // 开关使能

    @Override
    public int[] getConfigIds() {
        // The same column layout (port in column 1, switch in column 6, thresholds in 7 and 8) is
        // assumed for all three configuration IDs.
        return new int[] { 3467, 3468, 4154 };
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);

        // The numeric board type is resolved through the static data provider; if no bean is
        // found, the port default is left as the base init set it.
        int boardType = business.getBoardType();
        BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardType);
        if (boardTypeBean != null) {
            //按MCU/SCU板卡类型设置端口列的默认值
            FieldElement fieldElement = getFieldElement(0, PORT_COL);
            // The name comparison ignores case, so "mcu" matches too; any other board name keeps
            // the field's existing default.
            if (boardTypeBean.getTypeName().equalsIgnoreCase("MCU")) {
                fieldElement.setDefaultValue(2L);
            } else if (boardTypeBean.getTypeName().equalsIgnoreCase("SCU")) {
                fieldElement.setDefaultValue(1L);
            }
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == THRESHOLD_ENABLE_COL) {
            // Passes the switch column, the value 0L and threshold columns 7 and 8 to the base
            // helper, which updates cell editability for this row only.
            updateCellEditableStatus(tableIndex, curRow, THRESHOLD_ENABLE_COL, 0L, 7, 8);
            Long switchValue = getTableLongValue(tableIndex, curRow, THRESHOLD_ENABLE_COL);
            NodeDataBean threshold1 = getNodeDataBean(tableIndex, curRow,7);
            NodeDataBean threshold2 = getNodeDataBean(tableIndex, curRow,8);
            // Comparing through Long.valueOf(0L).equals means a null switch value is simply not 0,
            // so nothing is filled. A switch of 0 gives both thresholds a value, using 0 wherever
            // they are empty.
            if(Long.valueOf(0l).equals(switchValue)){
                if(threshold1.getValue() == null){
                    threshold1.setValue(0);
                }
                if(threshold2.getValue() == null){
                    threshold2.setValue(0);
                }
            }
        }
        // Always returns true, so the edit is accepted whatever the switch holds.
        return true;
    }
}
