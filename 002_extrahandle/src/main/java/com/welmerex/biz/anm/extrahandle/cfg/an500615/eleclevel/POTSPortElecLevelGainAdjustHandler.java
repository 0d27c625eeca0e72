/*
 * Returns config ids 1028 and 818. Its preHandle runs the inherited preHandle first, then calls
 * setColEditable(1, 0, false), and returns the inherited result.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler provide Handler for the POTS物理口电平增益调整->POTS物理口电平增益调整&POTS物理口电平增益只读配置
 * in group DSLAM->配置管理->电平增益调整与配置信息
 * 
 * 
 * @see DefaultHandler
 */
public class POTSPortElecLevelGainAdjustHandler extends DefaultHandler {
	private static final int SLOT = 0;
	private static final int PORT = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1028, 818 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // The inherited result is saved before this call, so this call runs even when
        // super.preHandle returned false, and that false still reaches the caller.
        setColEditable(1, SLOT, false);

        return rtnValue;
    }

}
