package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group DSLAM->上行关联管理->外线测试配置.<br/>
 */
public class OutLineTestHandler extends DefaultHandler {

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
        return new int[] { 1378 };
    }

    @Override
    public boolean preHandle() {
        // Editing rules for this table come only from the parent, whose preHandle result is
        // returned as given.
        return super.preHandle();
    }
}
