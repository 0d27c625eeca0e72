/*
 * Returns config id 1111. Its preHandle runs the inherited preHandle, then passes false for column
 * indexes 0 and 1 through setColEditable with first argument 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in group DSLAM->配置管理->
 * 前向纠错和信道处理电平增益调整->64KW24端口电平增益调整
 */
public class W24PortElecLevelGainAdjustHandler extends DefaultHandler {
	private static final int PORT_NO = 0;
	private static final int PORT_TYPE = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1111 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // 设置列不可编辑
        setColEditable(1, PORT_NO, false);
        setColEditable(1, PORT_TYPE, false);

        // The value returned is the one the inherited preHandle gave, whatever the setColEditable
        // calls do.
        return rtnValue;
    }
}
