/*
 * Binds config 781 to DefaultHandler with no added behaviour; preHandle just returns the
 * superclass result.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 指定端口组播道次表
 *
 */
public class PortIndexIgmpInfoHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{781};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }
}
