/*
 * Binds config 785 to DefaultHandler with no added behaviour; preHandle just returns the
 * superclass result.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 指定端口点播频道数
 *
 */
public class PortIndexIgmpCountHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{785};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }
}
