/*
 * Ties the inherited handler behaviour to two config ids, 1468 and 886; preHandle adds no step and
 * passes the inherited preHandle result straight back.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.busistatus;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in Group Acr->业务视图管理->
 * 业务状态监视->E1时隙交叉状态设置.<br/>
 */
public class E1TimeSlotCrossStatusHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1468, 886 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
