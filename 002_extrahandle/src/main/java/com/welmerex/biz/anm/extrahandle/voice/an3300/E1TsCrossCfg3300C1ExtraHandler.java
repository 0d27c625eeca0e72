/*
 * Checks the E1 timeslot cross table of config 856 before sending: in each row, the start timeslot
 * on side A and on side B plus the timeslot count must not exceed 32. Failing rows are reported
 * together and block the send.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class E1TsCrossCfg3300C1ExtraHandler extends AbstractExtraHandle {
    public static final int CFG_ID_E1CROSS = 856; 
    public static final int COL_TS_A = 1; 
    public static final int COL_TS_B = 3; 
    public static final int COL_TS_NUM = 4; 

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigId()
     */
    @Override
    public int getConfigId() { 
        return CFG_ID_E1CROSS; 
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean,
     * int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        for (int row = 0; row < getTableRowCount(0); row++) {
            Long timeSlotA = getTableLongValue(0, row, COL_TS_A);
            Long timeSlotB = getTableLongValue(0, row, COL_TS_B);
            Long timeSlotNum = getTableLongValue(0, row, COL_TS_NUM);
            // A row with any of the three cells empty is not checked.
            if(timeSlotA != null && timeSlotB != null && timeSlotNum!= null){
                // Example: start 30 with a count of 3 gives 33 and is rejected; start 29 with a
                // count of 3 gives 32 and passes.
                if((timeSlotA + timeSlotNum) > 32 || (timeSlotB + timeSlotNum) > 32){
                    errors.add(String.format(ResourceManager.getMessage(this.getClass(), "tsBigThan32"), row + 1));
                    rtnValue = false;  
                }                
            }
        }
        if(!errors.isEmpty()){
            handErrorMag(errors);
        }
        // The base beforeSend is reached only when no row failed.
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }
    
    
}
