/*
 * Handles the restore-ONT pages for three config ids. Adding rows to table 0 is turned off, and
 * sending is blocked with a message when that table is empty. needConfirmSend always queues a
 * warning that service may be cut and returns true. For every id except 3180, a change in table 0
 * refreshes the PON and ONU choices and clears the default values of the fields at (1,0) and
 * (1,1).
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class RestoreOntExtraHandle extends DefaultHandler{
	
	public static final int COLUMN_SLOT_INDEX = 0;
	/**
	 * The slot and PON column constants share index 0.
	 */
	public static final int COLUMN_PON_INDEX = 0;
	public static final int COLUMN_ONU_INDEX = 1;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3180, 3201, 3484};
	}
	
	@Override
	public boolean preHandle() {
		// Rows can't be added to table 0 here; the base pre-handling still runs and decides the
		// result.
		this.getPageElement().getTableElement(0).setCanAddRow(false);
		return super.preHandle();
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice,int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		int table1RowCount = getTableRowCount(0,new int[0]);
		// An empty table makes the send fail, and the message is shown through handErrorMag.
		if(table1RowCount == 0){
			rtnValue &= false;
			String errorMsg = ResourceManager.getMessage(this.getClass(), "restoreOntNotNull");
			errorList.add(errorMsg);
		}
		
		handErrorMag(errorList);
		return rtnValue;
	}
	
	public boolean needConfirmSend(boolean sendToDevice) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		String errorMsg = ResourceManager.getMessage(this.getClass(), "restoreOntMayCutServiceIsConfirm");
		errorList.add(errorMsg);
		handErrorMag(errorList);
		return rtnValue;
	}

	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		// Config 3180 skips all cascading, including the base change handling.
		if(3180 == business.getConfigID()){
			return;
		}
		super.change(tableIndex, curRow, curCol);
		// PON choices are rebuilt before ONU choices, so the ONU list is derived after the PON
		// list.
		super.changePon(tableIndex, curRow, COLUMN_SLOT_INDEX, COLUMN_PON_INDEX, 1, COLUMN_PON_INDEX);
		super.changeOnu(tableIndex, curRow, COLUMN_SLOT_INDEX, COLUMN_PON_INDEX, 1, COLUMN_ONU_INDEX);
		super.setFieldElementDefaultValue(1, 0, null);
		super.setFieldElementDefaultValue(1, 1, null);
	}
	
	
	
}
