package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group:ONU->业务管理->端口定位.<br/>
 */
public class PortBitLocationHandler extends DefaultHandler {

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
        return new int[] { 1262 };
    }

    @Override
    public boolean preHandle() {
        // Nothing is done after super.preHandle, so its true or false result reaches the caller
        // unchanged.
        return super.preHandle();
    }
}
