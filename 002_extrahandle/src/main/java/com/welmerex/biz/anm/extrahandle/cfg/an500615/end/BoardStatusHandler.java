package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group:ONU->业务管理->业务板状态监控.<br/> 
 */
public class BoardStatusHandler extends DefaultHandler {
	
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
        return new int[] { 1472 };
    }

    @Override
    public boolean preHandle() {
        // No column is locked for this table, so editing rules come only from the parent, whose
        // result is returned unchanged.
        return super.preHandle();
    }
}
