/*
 * Handles config 17707 and marks column 1 for display conversion. The conversion itself is done
 * entirely by the base class's convertOnDisplay.
 */
package com.welmerex.biz.anm.extrahandle.snm.vrrp;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;

/**
 * @description VRRP信息统计-扩展处理类
 */
public class VrrpStatisticsInfoExtraHandle extends AbstractSwitchExtraHandle {

    @Override
    public int getConfigId() {
        return 17707;
    }

    @Override
    public int[] getConvertColumns() {
        return new int[] { 1 };
    }

    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        return super.convertOnDisplay(orginalValue, row, column);
    }

}
