/*
 * Ties the inherited handler behaviour to two config ids, 1469 and 882; preHandle adds no step and
 * returns the inherited preHandle result unchanged.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.busistatus;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handle the configuration in Group Acr->业务视图管理->业务状态监视->系统信息.
 * <br/>
 */
public class NodeStatusHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1469, 882 };
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
