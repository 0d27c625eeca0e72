/*
 * Binds config 1107 to DefaultHandler with no behaviour of its own; preHandle only delegates to
 * the superclass.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * ONU快离功能配置
 *
 */
public class OnuFastLeaveHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{1107};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
