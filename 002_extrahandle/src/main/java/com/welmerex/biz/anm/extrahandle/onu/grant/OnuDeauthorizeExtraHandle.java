/*
 * After the base change handling for config id 3442 runs, any edit in the table calls changeOnu
 * with slot column 0 and ONU column 2 of the same table.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * <p>
 * ONU取消授权
 * </p>
 */
public class OnuDeauthorizeExtraHandle extends DefaultHandler {

    public static final int COLUMN_SLOT_INDEX = 0;

    public static final int COLUMN_ONU_INDEX = 2;

    @Override
    public int getConfigId() {
        return 3442;
    }

    /**
     * 根据槽位列和ONU列进行ONU联动处理
     */
    @Override
    protected void change(int tableIndex, int curRow, int curCol) {
        super.change(tableIndex, curRow, curCol);
        changeOnu(tableIndex, curRow, tableIndex, COLUMN_SLOT_INDEX,
            tableIndex, COLUMN_ONU_INDEX);
    }
}
