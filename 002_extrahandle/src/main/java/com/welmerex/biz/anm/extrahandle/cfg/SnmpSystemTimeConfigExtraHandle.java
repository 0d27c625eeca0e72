/*
 * Pre-handler for config ids 3333 and 10200 that sets IPv6 header data before the inherited
 * pre-handling runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SnmpSystemTimeConfigExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 3333, 10200 };
    }

    @Override
    public boolean preHandle() {
        setIPv6HeadData();
        return super.preHandle();
    }

}
