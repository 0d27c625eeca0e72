/*
 * Ties the inherited handler behaviour to config id 893; preHandle adds no step of its own and
 * returns whatever the inherited preHandle returns.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.busistatus;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler handles the configuration in Group Acr->业务视图管理->业务状态监视->E1状态
 * .<br/>
 */
public class E1StatusHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 893 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
