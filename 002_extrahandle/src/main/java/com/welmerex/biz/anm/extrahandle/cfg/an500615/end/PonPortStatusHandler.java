package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group ONU->业务管理->PON口物理状态监视.<br/>
 */
public class PonPortStatusHandler extends DefaultHandler {

    /**
     * The Column Index of 'slot' within the table.
     */
    private static final int SLOT = 0;

    /**
     * The Column Index of 'onu' within the table.
     */
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1473 };
    }

    @Override
    public boolean preHandle() {
        // The parent's preHandle result is returned unchanged, since this handler locks no columns
        // of its own.
        return super.preHandle();
    }
}
