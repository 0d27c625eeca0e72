/*
 * Handles IGMP VLAN mode config 775 with DefaultHandler's standard pre-handling and no extra
 * logic.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * IGMP VLANModule配置前插
 *
 */
public class IgmpVlanModeHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        // The only config id this handler is registered for.
        return new int[]{775};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
