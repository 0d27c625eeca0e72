/*
 * For configuration 5901, locks row 0 of table 0 after each data update so the built-in default
 * record cannot be edited.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * SIP User Call Config Profile
 */
public class SIPUserCallConfigProfileExtraHandle extends AbstractExtraHandle {


    /** CONFIG_ID */
    private static final int SIP_CONFIG_ID = 5901;
    
    private static final int DEFAULT_ROW = 0;

    @Override
    public int getConfigId() {
        return SIP_CONFIG_ID;
    }

    @Override
    public boolean updateData() {
        // The parent's result is returned unchanged; locking the row does not affect it.
        boolean rValue = super.updateData();
        /**
         * 内置默认一条记录
         */
        setRowEditable(0,DEFAULT_ROW,false);
        /**
         * 默认一条记录 不允许更改
         */
        return rValue;
    }
    
    
}
