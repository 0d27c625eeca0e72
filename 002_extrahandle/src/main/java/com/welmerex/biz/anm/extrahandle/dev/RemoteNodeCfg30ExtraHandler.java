/*
 * Checks the remote node table of config 2667 before sending. Each of the eight columns 2 to 9 may
 * be true in at most one row. When saving to data rather than to the device, every row's ID in
 * column 0 must also be present and must not be 0xffff. The first failing check shows a resource
 * message and blocks the send.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteNodeCfg30ExtraHandler extends AbstractExtraHandle{

	private int tableIndex1 = 0;
	private int idCol = 0;
	private int eone1Col = 2;
	private int eone2Col = 3;
	private int eone3Col = 4;
	private int eone4Col = 5;
	private int eone5Col = 6;
	private int eone6Col = 7;
	private int eone7Col = 8;
	private int eone8Col = 9;
	@Override
	public int getConfigId() {
		return 2667;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		// Because &= does not short-circuit, every column is checked even after a failure, yet
		// only one combined message is shown.
		rtnValue &= checkColUique(eone1Col);
		rtnValue &= checkColUique(eone2Col);
		rtnValue &= checkColUique(eone3Col);
		rtnValue &= checkColUique(eone4Col);
		rtnValue &= checkColUique(eone5Col);
		rtnValue &= checkColUique(eone6Col);
		rtnValue &= checkColUique(eone7Col);
		rtnValue &= checkColUique(eone8Col);
		if(!rtnValue){
			String errorMsg = ResourceManager.getMessage(getClass(), "30e1NodeNeedUique");
			errorList.add(errorMsg);
			handErrorMag(errorList);
			return rtnValue;
		}
		//下发到数据，设备ID不能为0xffff
		if(!sendToDevice){
			for(int i=0;i<getTableRowCount(tableIndex1);i++){
				Long tableLongValue = getTableLongValue(tableIndex1, i, idCol);
				// A missing ID fails the same way as 0xffff, and the loop stops at the first such
				// row.
				if(tableLongValue == null || tableLongValue.longValue() == 0xffff){
					handErrorMag(ResourceManager.getMessage(getClass(), "remoteNodecantSaveToData"));
					rtnValue = false;
					return rtnValue;
				}
			}
		}
		return rtnValue;
	}

	
	private boolean checkColUique(int col){
		boolean rtnValue = true;
		int rowCount = getTableRowCount(tableIndex1);
		boolean hasChoosedOne = false;
		// Example: a column holding true, null, true fails at the second true. Null counts as
		// false, so a column with no true passes.
		for(int row = 0;row<rowCount;row++){
			Boolean value = getTableBooleanValue(tableIndex1, row, col);
			if(value != null && value){
				if(hasChoosedOne){
					return false;
				}else{
					hasChoosedOne = true;
				}
			}
		}
		return rtnValue;
	}
}
