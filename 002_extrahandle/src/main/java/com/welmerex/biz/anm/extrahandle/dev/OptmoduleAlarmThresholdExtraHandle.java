/*
 * Checks the optical module alarm threshold table of config 1271 cell by cell, pairing each
 * upper-limit column with the lower-limit column beside it. An edit in either column of a pair
 * reads both values from the page data and reports an error naming both fields when the lower is
 * not below the upper.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;

public class OptmoduleAlarmThresholdExtraHandle extends AbstractExtraHandle{

	@Override
	public int[] getConfigIds() {
		return new int[] { 1271 };
	}

	/**
	 * 校验告警阈值：前10列中偶数列为上限、其后的奇数列为下限，下限必须小于上限
	 * @param tableIndex 表格id
	 * @param curRow 单元格所在行
	 * @param curCol 单元格所在列
	 * @return 单元格是否正确
	 */
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		ConfigType configType = this.business.getConfigType();
		// In global configuration only table 1 is checked; other config types check any table.
		if(ConfigType.GLOBAL_CONFIG.equals(configType)){
			if(1!=tableIndex){
				return true;
			}
		}
		// Columns after 9 are not threshold pairs and always pass.
		if(curCol>9){
			return true;
		}
		int maxCol = curCol;
		int minCol = curCol+1;
		// An odd column is the lower limit: curCol 3 gives max 2 and min 3, while an even curCol 4
		// gives max 4 and min 5.
		if(curCol%2!=0){
			maxCol = curCol-1; 
			minCol = curCol;
		}
		Object minObject = getPageData().getTableValue(tableIndex, curRow, minCol);
		Object maxObject = getPageData().getTableValue(tableIndex, curRow, maxCol);
		// If either cell is empty, the comparison is skipped, so a half-filled pair passes.
		if(null != minObject && null != maxObject){
			
			Double minValue = Double.valueOf(minObject.toString());
			Double maxValue = Double.valueOf(maxObject.toString());
			if(minValue!=null&&maxValue!=null){
				if(minValue>=maxValue){
					String errorMsg = ResourceManager.getMessage(getClass(), "msg.thresholdCompare");
					String maxName = getFieldElement(tableIndex, maxCol).getName();
					String minName = getFieldElement(tableIndex, minCol).getName();
					// The placeholders take the upper field name, then the lower one.
					errorMsg = errorMsg.replace("{param1}",maxName).replace("{param2}",minName);
					handErrorMag(errorMsg);
					return false;
				}
			}
		}
		return true;
		
	}
}
