/*
 * Shows voltage readings for config 17209. Columns 2, 3 and 4 are formatted on display through
 * SwitchHandleUtils.formatIntFloat with argument 3, and every other column is left to the base
 * class's conversion.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;

public class VoltageInfoExtraHandle extends AbstractSwitchExtraHandle {

    @Override
    public int getConfigId() {
        return 17209;
    }

    @Override
    public int[] getConvertColumns() {
        return new int[] {2, 3, 4};
    }

    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (column == 2 || column == 3 || column == 4 ) {
            //当前电压、最小电压、最大电压
            return SwitchHandleUtils.formatIntFloat(orginalValue,3);
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }

}
