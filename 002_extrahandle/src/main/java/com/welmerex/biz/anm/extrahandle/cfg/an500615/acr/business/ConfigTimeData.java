/*
 * Declares config ids 1458 and 869 for a DefaultHandler subclass whose preHandle only delegates to
 * the base class; it adds no edit checks.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 
 * 时隙数据
 *
 */
public class ConfigTimeData extends DefaultHandler
{
    private static final int SLOT = 0;
    
    private static final int ONU = 1;
    
    public int[] getConfigIds()
    {
        return new int[] {1458, 869};
    }
    
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
}
