package com.welmerex.biz.anm.extrahandle.cfg.an500615.eleclevel;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * This handler handles the configuration in Group DSLAM->配置管理->
 * 前向纠错和信道处理电平增益调整->E/M端口电平增益调整
 */
public class EmPortElecLevelGainAdjustHandler extends DefaultHandler {
	
	private static final int PORT_NO = 0;
	private static final int PORT_TYPE = 1;

    @Override
    public int[] getConfigIds() {
        return new int[] { 1112 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();

        // 设置列不可编辑
        setColEditable(1, PORT_NO, false);
        // This call locks column 1 (port type) of table 1, next to the port number column
        // above.
        setColEditable(1, PORT_TYPE, false);

        return rtnValue;
    }
}
