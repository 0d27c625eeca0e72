/*
 * Registers for config ids 3763 and 10064 and adds no behaviour of its own; preHandle only
 * delegates to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuLongestSettingHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[]{3763, 10064};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }

}
