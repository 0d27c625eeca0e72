/*
 * Handler for configuration id 1803 whose one override, preHandle, passes straight to
 * DefaultHandler, so the parent supplies all behaviour for this id.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttwoway;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * function: 端口双端测试状态-QLN
 */
public class PortTwoWayTestStatusQLNHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{1803};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
   
}
