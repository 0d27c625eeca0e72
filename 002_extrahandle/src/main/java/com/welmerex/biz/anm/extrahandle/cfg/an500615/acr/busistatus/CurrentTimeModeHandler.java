/*
 * Ties the inherited handler behaviour to config id 1043; preHandle adds no step of its own and
 * returns whatever the inherited preHandle returns.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.busistatus;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in Group Acr->业务视图管理->
 * 业务状态监视->当前时隙方式．<br/>
 */
public class CurrentTimeModeHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1043 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
