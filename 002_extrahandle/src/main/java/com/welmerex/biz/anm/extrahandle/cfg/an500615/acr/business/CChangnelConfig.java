/*
 * Registers config IDs 1466 and 1060 for this handler and otherwise leaves all preparation to the
 * superclass.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class CChangnelConfig extends DefaultHandler {
    @Override
    public int[] getConfigIds() {
        return new int[]{1466, 1060};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
