/*
 * Seeds the first row of configuration 1315 with the first slot choice. It passes that slot to the
 * inherited port-column helper for the PON column, and sets the ONU number to 1.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

/**
 * 配置1315的扩展处理
 */
public class ONUQuickLeaveExtraHandler extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 1315;

    public static final int COL_SLOT_NO = 0;

    public static final int COL_PON_NO = 1;

    public static final int COL_ONU_NO = 2;

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;

        AbstractCellModel cellModel = (configuration.getPageElement().getTableElement(0)
                .getFieldElements().get(COL_SLOT_NO)).getCellModel();
        // Nothing is set unless the slot column uses a select model.
        if (cellModel != null && cellModel instanceof SelectCellModel)
        {
            // 获取槽位号
            Integer slotNo = (Integer)((SelectCellModel)cellModel).getItems().get(0);
            getNodeDataBean(0, 0, COL_SLOT_NO).setValue(slotNo);

            // 获取pon号和onu号
            setPortColumnCellModelAndValue(0, 0, COL_PON_NO, slotNo);
            getNodeDataBean(0, 0, COL_ONU_NO).setValue(1);
        }

        return rtnValue;
    }
}
