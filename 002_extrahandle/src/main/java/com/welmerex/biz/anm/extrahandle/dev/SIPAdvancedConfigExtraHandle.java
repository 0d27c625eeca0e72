/*
 * Adjusts SIP advanced settings for config IDs 3508, 6316, 5667 and 5856. After an edit, the other
 * configs update editability from column 1 through the superclass helper. Before sending, only
 * 5856 checks that the transfer codes in columns 7 and 8 are non-empty and contain only digits, *
 * and #. Any failure shows one message and blocks the send.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class SIPAdvancedConfigExtraHandle extends AbstractExtraHandle{
    /**
     * 单行列下标
     */
    private static final int CWCONF_MODE_COL = 1;

    /**
     * ATTENDED transfer code col
     */
    private static final int ATTENDED_TRANSFER_CODE = 7;

    /**
     * UNATTENDED transfer code col
     */
    private static final int UNATTENDED_TRANSFER_CODE = 8;

    /**
     * MG接口的ID列
     */
    private int mgInterfaceIdCol = 1;
    
    @Override
    public int[] getConfigIds() {
        return new int[] { 3508, 6316, 5667,5856 };
    }

    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// For config 5856, any edit recomputes column 3: it is editable only when column 2 holds
    	// 1. An empty column 2 leaves column 3 not editable.
    	if (business.getConfigID() == 5856) {
			Long pagaData = getTableLongValue(tableIndex, curRow, 2);
			if(Long.valueOf(1L).equals(pagaData)) {
				setColEditable(tableIndex, curRow, 3, true);
			}else {
				setColEditable(tableIndex, curRow, 3, false);
			}
		}else if(curCol == CWCONF_MODE_COL){
            updateCellEditableStatus(tableIndex, curRow, curCol, 1L, true, 2, 2);
        }
    	return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	boolean rtnValue = true;
    	String strError = null;
    	String codeString = "0123456789*#";
    	// Holds boxed Characters, so contains matches each char after autoboxing.
    	List codeList = new ArrayList<>();
        char[] codeChar = codeString.toCharArray();
        for (int i = 0; i < codeString.length(); i++)   
        {  
        	codeList.add(codeChar[i]);
        }
    	int rowCount = getTableRowCount(0);
    	if (business.getConfigID() == 5856) {
    		// Example: "*12#" passes, while "12a" or an empty string fails. Every row is checked
    		// and the results are and-ed, so one bad row blocks the whole send.
    		for(int row = 0; row < rowCount; row++) {
    			String attendedTransferCodeData = getTableStrValue(0, row, ATTENDED_TRANSFER_CODE);
    			if(!attendedTransferCodeData.isEmpty()) {
    				char[] letters = attendedTransferCodeData.toCharArray();
    				for(int i = 0; i < letters.length; i++) {
    					if(!codeList.contains(letters[i])) {
    						rtnValue &= false; 
    					}
    				}
    			}else {
    				rtnValue &= false;
    			}	
    		}
    		for(int row = 0; row < rowCount; row++) {
    			String attendedTransferCodeData = getTableStrValue(0, row, UNATTENDED_TRANSFER_CODE);
    			if(!attendedTransferCodeData.isEmpty()) {
    				char[] letters = attendedTransferCodeData.toCharArray();
    				for(int i = 0; i < letters.length; i++) {
    					if(!codeList.contains(letters[i])) {
    						rtnValue &= false;  
    					}
    				}
    			}else {
    				rtnValue &= false;
    			}	
    		}
    	}
    	if(!rtnValue){
    		// One generic message covers both code columns and all rows.
    		strError =String.format(ResourceManager.getMessage(getClass(), "errorCode"));
    		handErrorMag(strError);
    	}
    	return rtnValue;
    }
}
