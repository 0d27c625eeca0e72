/*
 * Serves config 718 through the default handler. After the superclass preHandle runs, it attaches
 * the ONU select list from getOnuSelectItemInteger to columns 1 and 2 of table 1.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class OnuTypeAndVersionHandler extends DefaultHandler {
    private static final int SLOT = 3;
    private static final int ONU_CONFIG_TYPE = 1;
    private static final int ONU_REAL_TYPE = 2;

    public int[] getConfigIds() {
        return new int[] { 718 };
    }

    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        this.setSelectPair(1, 1,getOnuSelectItemInteger());
        this.setSelectPair(1, 2,getOnuSelectItemInteger());
        // The superclass result is returned unchanged, so the select setup cannot make preHandle
        // fail.
        return rtnValue;
    }

}
