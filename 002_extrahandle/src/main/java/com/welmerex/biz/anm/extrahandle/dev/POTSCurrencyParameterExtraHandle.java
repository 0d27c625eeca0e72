/*
 * Blocks a POTS parameter row whose pulse width is not below its flash width, checked whenever
 * either of those two cells is edited in the first table after getTableIndexOffset.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class POTSCurrencyParameterExtraHandle extends AbstractExtraHandle {


    private static final int PLUSE_WIDTH_COL = 1;
    private static final int FLASH_WIDTH_COL = 3;

    @Override
    public int[] getConfigIds() {
        // Config 1656 is served here but is skipped by the check in validateData.
        return new int[]{ 1656, 2643, 3408, 5675};
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {

    	// config 1656 is not validated
    	if( business.getConfigID() != 1656) {

	        // Only the first logical table is checked; the offset shifts which table index that
	        // is.
	        if (tableIndex != 0 + getTableIndexOffset()) {
	            return true;
	        }

	        if (curCol == PLUSE_WIDTH_COL || curCol == FLASH_WIDTH_COL) {

	            // Both cells are read as Long; a row with an empty cell is not compared.
	            Long pluseValue = (Long) getNodeDataBean(tableIndex, curRow, PLUSE_WIDTH_COL).getValue();
	            Long flashValue = (Long) getNodeDataBean(tableIndex, curRow, FLASH_WIDTH_COL).getValue();

	            // Equal values fail as well, so pulse 200 with flash 200 is rejected; the message
	            // shows the row number counted from 1.
	            if (pluseValue != null && flashValue != null && pluseValue >= flashValue) {
	                String errorMsg = ResourceManager.getMessage(this.getClass(), "pluseWidthCompareMsg");
	                handErrorMag(errorMsg.replace("{param1}", String.valueOf(curRow + 1)));
	                return false;
	            }
	        }
    	}

        return true;
    }

}
