package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * The single enable column is index 0 of table 0.
 */
public class RstpSwitchHandler extends DefaultHandler {
    
    /**
     * 使能
     */
    private static final int ENABLE = 0;
    
    /**
     * 获取查询参数Id
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 
                1279,
                550
        };
    }
    
    /**
     * 前置处理
     */
    @Override
    public boolean preHandle() {
        
        boolean rtnValue = super.preHandle();
        // The shared enable options are set with 1 as the paired value, after the base setup.
        setSelectPair(0, ENABLE, Integer.valueOf(1), getEnableSelectItem());
        return rtnValue;
    }
}
