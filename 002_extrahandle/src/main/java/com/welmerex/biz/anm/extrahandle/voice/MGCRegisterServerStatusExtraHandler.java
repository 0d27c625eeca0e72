/*
 * Before the status page is shown, seeds the first row of table 0 from the slot column's select
 * options. The first option becomes the slot value, the port column is prepared for that slot
 * through setPortColumnCellModelAndValue, and column 2 is set to 1.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

/** MGC注册服务器状态
 * 
 */
public class MGCRegisterServerStatusExtraHandler extends AbstractExtraHandle {
    public static final int CONFIG_ID = 3049;

    public static final int COL_SLOT_NO = 0;
    public static final int COL_PON_NO = 1;
    public static final int COL_ONU_NO = 2;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        AbstractCellModel cellModel = (configuration.getPageElement().getTableElement(0).getFieldElements().get(
            COL_SLOT_NO)).getCellModel();
        // When the slot column has no select model, the row is left unset and true is still
        // returned.
        if (cellModel != null && cellModel instanceof SelectCellModel) {
            // The first item is used as the default slot and cast to Integer; an empty item list
            // makes get(0) throw.
            Integer slotNo = (Integer) ((SelectCellModel) cellModel).getItems().get(0);
            getNodeDataBean(0, 0, COL_SLOT_NO).setValue(slotNo);
            setPortColumnCellModelAndValue(0, 0, 1, slotNo);
            getNodeDataBean(0, 0, 2).setValue(1);
        }
        return rtnValue;
    }

}
