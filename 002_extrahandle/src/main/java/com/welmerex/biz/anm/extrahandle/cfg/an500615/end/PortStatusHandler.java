package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group ONU->业务管理->ONU端口状态监视.<br/>
 */
public class PortStatusHandler extends DefaultHandler {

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
        return new int[] { 1288 };
    }

    @Override
    public boolean preHandle() {
        // This handler adds no column rules of its own, and returns whatever the parent's
        // preHandle reported.
        return super.preHandle();
    }
}
