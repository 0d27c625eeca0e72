/*
 * Sets fixed choice lists for the optical port loopback view, config 3235. Table 0's slot column
 * and table 1's first column, the PORT_NO index, get integer items from getIntegerSelectItem.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

/**
 * 光端口环回
 * 
 */
public class OpticalPortLoopBackHandler extends DefaultHandler
{
    /** 槽位号 0表槽位号,null表“全部” */
    private static final int SLOT_NO = 0;

    /** 端口号 0表端口号,null表“全部” */
    private static final int PORT_NO = 0;

    /** 环回状态 0表环回状态,null表“全部” */
    private static final int STATE = 1;

    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        3235
                };
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();

        setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));
        setSelectPair(1, 0, 1, getIntegerSelectItem(1, 2));
        return rtnValue;
    }
}
