/*
 * Handles configuration 902: preHandle runs the default preparation, then sets up query data from
 * slot index 0 and ONU index 1, with -1 in the PON position.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuPortLinkDeviceTypeHandler extends DefaultHandler {

    private static final int SLOT = 0;

    private static final int ONU = 1;

    @Override
    public int[] getConfigIds() {
		return new int[]{902};
	}

    @Override
    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        this.initQueryObjectData(SLOT, -1, ONU);
        return rtnValue;
    }
}
