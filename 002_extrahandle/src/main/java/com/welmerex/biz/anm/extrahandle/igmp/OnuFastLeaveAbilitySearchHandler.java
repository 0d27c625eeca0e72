/*
 * Handles config 907 with DefaultHandler behaviour plus one step: before every read, from the
 * device or not, it clears the capability cell in row 0, column 2 of table 0.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * ONU快离能力查询
 *
 */
public class OnuFastLeaveAbilitySearchHandler extends DefaultHandler {

    private static final int CAPABILITY_COL = 2;

    @Override
    public int[] getConfigIds() {
        return new int[]{907};
    }

    @Override
    public boolean preHandle() {
        return super.preHandle();

    }

    @Override
    public boolean beforeRead(boolean readFromDevice) {
        NodeDataBean nodeDataBean = getNodeDataBean(0, 0, CAPABILITY_COL, new int[0]);
        nodeDataBean.setValue(null);
        return super.beforeRead(readFromDevice);
    }
}
