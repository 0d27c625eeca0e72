/*
 * Registers for config id 4222 and adds no behaviour of its own; preHandle only delegates to the
 * superclass.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 功能描述：ONU在线状态校正
 */
public class OnuOnlineStatusSynHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{4222};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
