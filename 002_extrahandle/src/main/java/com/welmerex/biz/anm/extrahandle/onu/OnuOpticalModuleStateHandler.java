/*
 * Handles config id 1101. After the superclass prepares the page, preHandle initialises the query
 * object data with column 0 as the slot and -1 for the other two arguments. After every data
 * update, the slot column is reset through reSetSlot.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 *
 * 功能描述：ONU级配置光模块信息查询
 */
public class OnuOpticalModuleStateHandler extends DefaultHandler {
    private final static int SLOT = 0;
    private final static int CURRENT_TEMPERATURE = 3;
    private final static int CURRENT_VOLTAGE = 4;
    private final static int CURRENT_BIAS_CURRENT = 5;
    private final static int CURRENT_TX_OPTICAL = 6;
    private final static int CURRENT_RX_OPTICAL = 7;
    private final static int OLT_RECV_POWER = 8;

    @Override
    public int[] getConfigIds() {
        return new int[]{1101};
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        initQueryObjectData(SLOT,-1,-1);
        return rtnValue;
    }

    @Override
    public boolean updateData() {
        // The superclass result is discarded, so updateData always returns true.
        super.updateData();
        reSetSlot(SLOT);
        return true;
    }
    
}
