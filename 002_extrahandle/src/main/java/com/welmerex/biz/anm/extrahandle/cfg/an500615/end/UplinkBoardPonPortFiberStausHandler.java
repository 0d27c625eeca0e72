package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group DSLAM->配置管理->
 * 前向纠错和信道处理电平增益调整->上行板UBDD/UBDE光口状态设置.<br/>
 */
public class UplinkBoardPonPortFiberStausHandler extends DefaultHandler {
	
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
        return new int[] { 1014 };
    }

    @Override
    public boolean preHandle() {
        // Only the parent's preHandle runs, so no column of this table is locked here and its
        // result is returned.
        return super.preHandle();
    }
}
