package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler provide the Handler for the FXO的电平增益调整 in Group: DSLAM->配置管理->
 * 前向纠错和信道处理电平增益调整,<br>
 * Only the SLOT and Port aren't editable.
 * 
 * 
 * @see DefaultHandler
 */
public class FXOPortElecLevelGainAdjustHandler extends DefaultHandler {

	private static final int SLOT = 0;
	private static final int PORT = 0;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3347 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // 设置列不可编辑
        setColEditable(1, PORT, false);

        // Column 0 of table 1 is locked even when the parent returns false, and that result is
        // still passed back.
        return rtnValue;
    }
}
