/*
 * Serves config 813 through the default handler and, after the superclass preHandle, attaches the
 * ONU select list to column 0 of table 1, returning the superclass result.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuUnAuthTableHandler extends DefaultHandler {
    private static final int ONU_TYPE = 0;
    public int[] getConfigIds() {
        return new int[] { 813 };
    }

    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        this.setSelectPair(1, 0,getOnuSelectItemInteger());
        return rtnValue;
    }

}
