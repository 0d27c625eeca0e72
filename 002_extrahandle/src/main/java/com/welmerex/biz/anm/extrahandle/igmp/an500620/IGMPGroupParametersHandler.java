/*
 * Checks the preview timing values in table 0 for config 1610. The reset time times 60 must exceed
 * the preview time, and the total preview time must exceed the preview time. validateData checks
 * only the rule tied to the edited column, and beforeSend checks both rules on all rows. Messages
 * go to handErrorMag. IGMPPreviewParametersHandler overrides the column getters to reuse these
 * checks on other columns.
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
public class IGMPGroupParametersHandler extends AbstractExtraHandle {

	//第一个表
	protected int tableIndex1 = 0;


    /**
     * The getters are called on every check, so subclass overrides change which columns both rules
     * read.
     */
    public int getPreviewTimeCol() {
        return 4;
    }

    public int getPreviewResetTimeCol() {
        return 6;
    }

    public int getTotalPreviewTimeCol() {
        return 7;
    }

    @Override
	public int getConfigId() {
		return 1610;
	}
	
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		// Any other column or table passes with an empty error list.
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
			// Both checks run for each row, and rtnValue becomes false if any single check fails.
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
	    // The reset value is multiplied by 60 before the comparison. Preview 300 with reset 5
	    // gives 300 <= 300, which is rejected, while reset 6 (360) passes.
	    if(preViewTimeValue!=null && previewResetTimeValue!=null && previewResetTimeValue*60<=preViewTimeValue){
	    	
	    	String msg = ResourceManager.getMessage(this.getClass(), "resetTimeMustGreaterPreviewTime");
	    	// {param1} is replaced with the one-based row number.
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
		// Total must be strictly greater, so total 200 with preview 250 or 200 is rejected.
		if(preViewTimeValue!=null && totlePreViewTimeValue!=null && totlePreViewTimeValue<=preViewTimeValue){
			
			String msg = ResourceManager.getMessage(this.getClass(), "totleTimeMustGreaterPreviewTime");
	    	msg = msg.replace("{param1}", String.valueOf(row+1));
	    	errorList.add(msg);
	    	
			rtnValue = false;
		}
		
		return rtnValue;
	}
}
