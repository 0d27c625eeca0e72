/*
 * Checks before sending config 4163 that each of columns 2 to 5 in table 0 is true in at most one
 * row. If any column fails, it reports one resource message and blocks the send.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteNodeCfgExtraHandler extends AbstractExtraHandle{

	private int tableIndex1 = 0;
	private int eone1Col = 2;
	private int eone2Col = 3;
	private int eone3Col = 4;
	private int eone4Col = 5;
	@Override
	public int getConfigId() {
		return 4163;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		rtnValue &= checkColUique(eone1Col);
		rtnValue &= checkColUique(eone2Col);
		rtnValue &= checkColUique(eone3Col);
		rtnValue &= checkColUique(eone4Col);
        if(!rtnValue){
            String errorMsg = ResourceManager.getMessage(getClass(), "e1NodeNeedUique");
            errorList.add(errorMsg);
        }
        // Called on success as well, with an empty list.
        handErrorMag(errorList);
        return rtnValue;
	}

	private boolean checkColUique(int col){
		boolean rtnValue = true;
		int rowCount = getTableRowCount(tableIndex1);
		boolean hasChoosedOne = false;
		// A null cell counts as false, and the scan stops at the second true.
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
