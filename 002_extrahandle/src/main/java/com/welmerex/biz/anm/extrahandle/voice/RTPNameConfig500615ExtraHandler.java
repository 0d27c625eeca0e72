/*
 * Validates range rows of config 1069 made of start, end and step columns. The start value must
 * not exceed the end value. The number of values the range produces must not exceed 6000.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

public class RTPNameConfig500615ExtraHandler extends AbstractExtraHandle{
	
	public static final int CONFIG_ID = 1069;

	
	public static final int COL_START_VALUE = 1;
	public static final int COL_END_VALUE = 2;
	public static final int COL_STEP_VALUE = 3;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		
		boolean rtnResult = true;
		
		if (curCol == COL_START_VALUE || curCol == COL_END_VALUE || curCol == COL_STEP_VALUE) {
			
			Long startValue = getTableLongValue(tableIndex, curRow, COL_START_VALUE);
			Long endValue = getTableLongValue(tableIndex, curRow, COL_END_VALUE);
			// If start or end is empty, every check is skipped and the edit is accepted.
			if (startValue == null || endValue == null) {
				return rtnResult;
			}
			
			// Order is checked only when start or end was edited; a step edit only rechecks the
			// value count.
			if (curCol == COL_START_VALUE || curCol == COL_END_VALUE) {
				
				if (startValue > endValue) {
					handErrorMag(ResourceManager.getMessage(PPPOEConfig500615ExtraHandler.class,
							"startValueBigError"));
					rtnResult = false;
				}
			}
			
			Long step = getTableLongValue(tableIndex, curRow, COL_STEP_VALUE);
			// A null or zero step skips the count check, which also avoids dividing by zero.
			if (step == null || step == 0) {
				return rtnResult;
			}
			
			
			// Counts both ends inclusively and rounds up. Example: start 1, end 10, step 3 gives
			// ceil(10/3) = 4.
			int value = (int)Math.ceil((double)(endValue - startValue + 1) / step);
			if(value > 6000){
				
				handErrorMag(ResourceManager.getMessage(PPPOEConfig500615ExtraHandler.class,
						"nodeTooManyError"));
				rtnResult = false;
			}
		}
		
		
		
		return rtnResult;
	}
	
	

}
