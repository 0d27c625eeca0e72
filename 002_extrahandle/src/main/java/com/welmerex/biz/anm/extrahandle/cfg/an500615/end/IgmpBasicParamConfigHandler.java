package com.welmerex.biz.anm.extrahandle.cfg.an500615.end;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This Handler is for the configuration in group:ONU->业务管理->IGMP基本参数配置.<br/>
 */
public class IgmpBasicParamConfigHandler extends DefaultHandler {
	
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
        return new int[] { 1235 };
    }

    @Override
    public boolean preHandle() {
        // Nothing beyond the parent's preHandle runs, so the returned value is exactly what
        // super.preHandle gave.
        return super.preHandle();
    }
}
