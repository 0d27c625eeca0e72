/*
 * Validates fan start and stop temperatures in table 0 of config 3823. validateData runs the check
 * on the edited row when column 4 or 5 changes. beforeSend runs it over every row before sending.
 * Both collect messages in a list, pass the whole list to handErrorMag once, and return false if
 * any checked row fails.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 风扇控制配置处理器
 */
public class FanControlExtraHandle  extends AbstractExtraHandle{

	/** 风速参数表序号 */
	private int tableIndex1 = 0;

	/**
	 * Start temperature is read from column 4 and stop temperature from column 5 of table 0.
	 */
	private int startTempCol = 4,stopTempTempCol=5;

	@Override
	public int getConfigId() {
		return 3823;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if(curCol == startTempCol || curCol == stopTempTempCol){
			Long startTemp = getTableLongValue(tableIndex1, curRow, startTempCol);
			Long stopTemp = getTableLongValue(tableIndex1, curRow, stopTempTempCol);
			if(startTemp != null && stopTemp != null){
				rtnValue &= checkTemp(curRow, errorList);
			}
		}
		handErrorMag(errorList);	
		return  rtnValue;
	}

	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		int size = getTableRowCount(tableIndex1);
		for(int row=0; row<size; row++){
			rtnValue &= checkTemp(row, errorList);
		}
		handErrorMag(errorList);	
		return  rtnValue;
	}
	
	private boolean checkTemp(int row, List<String> errorList){
		boolean rtnValue = true;
		Long startTemp = getTableLongValue(tableIndex1, row, startTempCol);
		Long stopTemp = getTableLongValue(tableIndex1, row, stopTempTempCol);
		if(startTemp != null && stopTemp != null){
			// The start temperature must be strictly above the stop temperature, so start 45 with
			// stop 45 fails. A row where either value is missing is not checked.
			if(startTemp<=stopTemp){
				String errorMsg = ResourceManager.getMessage(this.getClass(), "checkFanTempErrorMsg");
				errorList.add(errorMsg);
				rtnValue &= false;
			}
			
		}
		return rtnValue;
	}
	
}
