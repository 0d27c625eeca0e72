/*
 * Sets up the query object for one configuration and adds no editing rules; here the ONU index is
 * column 1, not 2 as in the neighbouring handlers.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class ForceRegisterHandler extends DefaultHandler {

    private static final int SLOT = 0;
    private static final int ONU = 1;

    public ForceRegisterHandler() {
    }

    @Override
    public int[] getConfigIds() {
        return new int[] { 0x322 };
    }

    @Override
    public boolean preHandle() {
        // 调用父接口
        boolean rtnValue = super.preHandle();

        // 查询对象
        initQueryObjectData(SLOT, -1, ONU);

        return rtnValue;
    }
}
