/*
 * Binds config 771, the template config that ConfigPortParamHandler reads for its name list, to
 * the default handler; preHandle only delegates to the base class.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class ConfigIgmpTemplHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[] {771};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
