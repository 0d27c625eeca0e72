/*
 * Hides field 0 of table 0 on SIP user call profile pages (configs 3509, 6317 and 5668) and locks
 * the first row after each data update.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SIPUserCallConfigProfileExtraHandle extends AbstractExtraHandle{
    private static final int DEFAULT_ROW = 0;
    
    @Override
    public int[] getConfigIds() {
        return new int[] { 3509,6317,5668 };
    }

    @Override
    public boolean preHandle() {//隐藏SIP CALLER PROFILE NAME
        getPageElement().getFieldElement(0, 0).setHide(true);
        return true;
    }
    
    /**
     * 默认行不可编辑。
     */
    @Override
    public boolean updateData() {
        boolean rValue = super.updateData();
        // The guard avoids addressing row 0 when table 0 is empty.
        if(getTableRowCount(0) > 0){
            setRowEditable(0, DEFAULT_ROW, false);
        }
        return rValue;
    }
}
