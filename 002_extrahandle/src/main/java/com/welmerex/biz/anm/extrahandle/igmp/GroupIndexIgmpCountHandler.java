/*
 * Binds config 784 to the default handler; preHandle adds nothing beyond delegating to the base
 * class.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class GroupIndexIgmpCountHandler extends DefaultHandler {

    @Override
    public int[] getConfigIds() {
        return new int[] {784};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();
    }
}
