/*
 * Serves config 789 through the default handler. After the superclass preHandle it calls
 * initQueryObjectData with the slot, PON and ONU column indexes 0, 1 and 2, and returns the
 * superclass result.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

public class PerformCountEnableHandler extends DefaultHandler{
    private static final  int SLOT = 0;
    private static final  int PON = 1;
    private static final  int ONU = 2;
    public int[] getConfigIds() {
        return new int[] { 789 };
    }

    public boolean preHandle() {
        boolean rtnValue = super.preHandle();
        this.initQueryObjectData(SLOT, PON, ONU);
        return rtnValue;
    }



}
