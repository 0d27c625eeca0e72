package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group DSLAM->上行关联管理->手动入网配置.<br/>
 */
public class OnuManuualWayInIntenetHandler extends DefaultHandler {
	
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
        return new int[] { 1394 };
    }

    @Override
    public boolean preHandle() {
        // The parent decides everything here, and its result is handed back with no column made
        // read-only.
        return super.preHandle();
    }
}
