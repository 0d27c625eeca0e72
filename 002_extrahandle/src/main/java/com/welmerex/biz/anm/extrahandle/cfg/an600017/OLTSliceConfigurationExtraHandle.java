/*
 * Checks the ONU start and end columns (2 and 3) of table 1 and rejects a row whose start is
 * greater than its end. Whichever of the two cells was edited, it reads both. It passes when
 * either is empty, and otherwise reports a message with the 1-based row number through
 * handErrorMag. Other tables and columns always pass.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class OLTSliceConfigurationExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5796;
    private static final int ONU_START_COL = 2;
    private static final int ONU_END_COL = 3;
	
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol,int... mainSelectedRow) {
        boolean rtnValue = true;
        String strEMsg = null;
        // The start column is paired with the column right after it; the end branch below pairs
        // with the column before.
        if (tableIndex == 1 && curCol == ONU_START_COL) { // ONU起始位置
            Object onuStartValueTemp = getNodeDataBean(tableIndex, curRow, curCol).getValue();
            Object onuEndValueTemp = getNodeDataBean(tableIndex, curRow, curCol + 1).getValue();
            if (onuStartValueTemp == null || onuEndValueTemp == null) {
                return rtnValue;
            }
            // Both cells are cast to Long, so the table must store these values as Long.
            long onuStartvalue = (Long) onuStartValueTemp;
            long onuEndvalue = (Long) onuEndValueTemp;
            // Equal values pass. For example, start 5 and end 3 on row index 0 fail, with 1 placed
            // in the message.
            if(onuStartvalue > onuEndvalue){
                rtnValue = false;
                strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "ONUStartSmallerThanEnd"), curRow+1);
            }
        } else if (tableIndex == 1 && curCol == ONU_END_COL) { // ONU终止位置
             Object onuStartValueTemp = getNodeDataBean(tableIndex, curRow, curCol-1).getValue();
             Object onuEndValueTemp = getNodeDataBean(tableIndex, curRow, curCol).getValue();
             if (onuStartValueTemp == null || onuEndValueTemp == null) {
                return rtnValue;
             }
             long onuStartvalue = (Long) onuStartValueTemp;
             long onuEndvalue = (Long) onuEndValueTemp;
             if(onuStartvalue > onuEndvalue){
                rtnValue = false;
                strEMsg = String.format(ResourceManager.getMessage(this.getClass(), "ONUEndBiggerThanStart"), curRow+1);
             }
        }
    
         if (strEMsg != null) {
            this.handErrorMag(strEMsg);
         }
    
        return rtnValue;
    }
}
