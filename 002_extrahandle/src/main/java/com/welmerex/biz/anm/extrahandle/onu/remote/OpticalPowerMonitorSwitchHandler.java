/*
 * Handles configuration 1015: preHandle runs the default preparation, then initializes query data
 * from slot index 0 and ONU index 1, with -1 in the PON position, and returns the parent's result.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 光功率监视开关。
 */
public class OpticalPowerMonitorSwitchHandler extends DefaultHandler {
    
    /** 槽位号。 */
    private static final int SLOT=0;

    /** ONU号。 */
    private static final int ONU=1;


    
    @Override
    public int[] getConfigIds() {
    		return new int[]{1015};
    }
    
    @Override
    public boolean preHandle() 
    {
        boolean rtnValue = super.preHandle();
        
        this.initQueryObjectData(SLOT, -1, ONU);
        
        return rtnValue;
    }
}
