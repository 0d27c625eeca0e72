/*
 * Handler for configuration id 4263 whose one override, preHandle, hands straight to
 * DefaultHandler, so the parent supplies all behaviour for this id.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.porttwoway;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * function: 查询端口状态
 */
public class PortStatusQueryHandler extends DefaultHandler {
    private static final int SLOT = 0;
    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
        return new int[]{4263};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
   
}
