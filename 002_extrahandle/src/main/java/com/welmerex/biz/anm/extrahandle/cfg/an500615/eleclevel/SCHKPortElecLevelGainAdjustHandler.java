/*
 * Returns config id 818. Its preHandle runs the inherited preHandle, then passes false for column
 * indexes 0 and 1 through setColEditable with first argument 1, and returns the inherited result.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in group DSLAM->配置管理->
 * 前向纠错和信道处理电平增益调整->特殊输出口电平增益调整 <br> 
 * 
 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler
 */
public class SCHKPortElecLevelGainAdjustHandler extends DefaultHandler {
	private static final int SLOT = 0;
	private static final int PORT = 1;
	
    @Override
    public int[] getConfigIds() {
        return new int[] { 818 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        //设置列不可编辑
        setColEditable(1, SLOT, false);
        // PORT is 1, so this call names a different column index from the SLOT call above, which
        // uses 0.
        setColEditable(1, PORT, false);
        return rtnValue;
    }

}
