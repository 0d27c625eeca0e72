/*
 * Ties the inherited handler behaviour to two config ids, 1467 and 877; preHandle adds no step and
 * returns the inherited preHandle result unchanged.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.busistatus;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in Group Acr->业务视图管理->
 * 业务状态监视->E1控制预环操作．<br/>
 */
public class E1LoopbackControlHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1467, 877 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
