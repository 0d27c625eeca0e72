/*
 * Checks the preview timing values in table 0 for config 2166. The reset time times 60 must exceed
 * the preview time, and the total preview time must exceed the preview time. validateData runs
 * only the rule tied to the edited column, while beforeSend runs both rules on every row. Both
 * paths collect messages in one list and pass it to handErrorMag. Column positions come from the
 * public getters.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现组参数下发前过滤功能
 *
 */
public class IGMPGroupParameters30Handler extends AbstractExtraHandle {

	//第一个表
	protected int tableIndex1 = 0;


    public int getPreviewTimeCol() {
        return 2;
    }

    public int getPreviewResetTimeCol() {
        return 4;
    }

    public int getTotalPreviewTimeCol() {
        return 5;
    }

    @Override
	public int getConfigId() {
		return 2166;
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		// Edits to other columns or other tables add no errors and return true.
		if(tableIndex == tableIndex1 && curCol==getPreviewResetTimeCol()){
			rtnValue &= checkPreviewResetTime(curRow,errorList);
		}else if(tableIndex == tableIndex1 && curCol==getTotalPreviewTimeCol()){
			rtnValue &= checkTotalPreviewTime(curRow,errorList);
		}
		
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		int rowCount = this.getTableRowCount(tableIndex1);
		for (int row = 0; row < rowCount; row++) {
			// The &= keeps the loop running after a failure, so every failing row is reported in
			// one pass.
			rtnValue &= checkPreviewResetTime(row, errorList);
			rtnValue &= checkTotalPreviewTime(row, errorList);
		}
		
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	private boolean checkPreviewResetTime(int row,List<String> errorList){
	    boolean rtnValue = true;
	    
	    Long preViewTimeValue = this.getTableLongValue(tableIndex1, row, getPreviewTimeCol());
	    Long previewResetTimeValue = this.getTableLongValue(tableIndex1, row, getPreviewResetTimeCol());
	    // The check is skipped if either value is null. For example, preview 120 with reset 2
	    // gives 2*60 = 120 <= 120, which is rejected, while reset 3 gives 180 and passes.
	    if(preViewTimeValue!=null && previewResetTimeValue!=null && previewResetTimeValue*60<=preViewTimeValue){
	    	
	    	String msg = ResourceManager.getMessage(this.getClass(), "resetTimeMustGreaterPreviewTime");
	    	// The message uses a one-based row number, so row index 0 is reported as row 1.
	    	msg = msg.replace("{param1}", String.valueOf(row+1));
	    	
	    	errorList.add(msg);
	    	rtnValue = false;
	    }
	    return rtnValue;
	}
	
	
	private boolean checkTotalPreviewTime(int row,List<String> errorList){
		boolean rtnValue = true;
		Long preViewTimeValue = this.getTableLongValue(tableIndex1, row, getPreviewTimeCol());
		Long totlePreViewTimeValue = this.getTableLongValue(tableIndex1, row, getTotalPreviewTimeCol());
		// Equal values are rejected, so total 60 with preview 60 fails. A null on either side
		// skips the check.
		if(preViewTimeValue!=null && totlePreViewTimeValue!=null && totlePreViewTimeValue<=preViewTimeValue){
			
			String msg = ResourceManager.getMessage(this.getClass(), "totleTimeMustGreaterPreviewTime");
	    	msg = msg.replace("{param1}", String.valueOf(row+1));
	    	errorList.add(msg);
	    	
			rtnValue = false;
		}
		
		return rtnValue;
	}
}
