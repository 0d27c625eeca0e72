package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group DSLAM->上行关联管理->手动倒换配置.<br/>
 */
public class OnuManuualChangeHandler extends DefaultHandler {
	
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
        return new int[] { 1395 };
    }

    @Override
    public boolean preHandle() {
        // This only forwards the parent's result, and neither SLOT nor ONU is used to lock a
        // column here.
        return super.preHandle();
    }
}
