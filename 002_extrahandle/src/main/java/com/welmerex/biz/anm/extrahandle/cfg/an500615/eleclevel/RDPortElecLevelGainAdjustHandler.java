package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This class provide Handler for the RD端口电平增益调整 in Group DSLAM->配置管理->前向纠错和信道处理电平增益调整
 * 
 * 
 * @see DefaultHandler
 */
public class RDPortElecLevelGainAdjustHandler extends DefaultHandler {
	private static final int SLOT = 0;
	private static final int PORT = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3451 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        // SLOT is 0, so column 0 of table 1 is locked, and this runs whatever super.preHandle
        // returned.
        setColEditable(1, SLOT, false);
        return rtnValue;
    }

}
