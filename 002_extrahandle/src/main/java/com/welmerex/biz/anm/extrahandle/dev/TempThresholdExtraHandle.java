/*
 * Checks, for config 1575, that the maximum temperature in column 0 is not below the minimum in
 * column 1 of the same row. afterEdit runs the check only when one of those two columns was
 * edited. beforeSend runs it on the first row of table 0. Both pass any error text to handErrorMag
 * and return the check result.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class TempThresholdExtraHandle extends AbstractExtraHandle {

	/** 最高温度列索引 */
	private static final int MAXTEMP_COL = 0;

	/** 最低温度列索引 */
	private static final int MINTEMP_COL = 1;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int[] getConfigIds() {
		return new int[]{1575};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;

		if (curCol == MAXTEMP_COL || curCol == MINTEMP_COL) {
			List<String> errrorList = new ArrayList<String>();

			rtnValue &= checkTempValue(tableIndex, curRow, curCol, errrorList);
			handErrorMag(errrorList);
		}

		return rtnValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;

		List<String> errrorList = new ArrayList<String>();

		// Column 0 is passed so that the column test inside checkTempValue succeeds; only row 0 of
		// table 0 is checked.
		rtnValue &= checkTempValue(0, 0, 0, errrorList);
		handErrorMag(errrorList);

		return rtnValue;
	}

	/**
	 * 检查表格【最高温度】与【最低温度】的依赖关系
	 * 
	 * @param tableIndex 表格索引
	 * @param curRow 发生编辑动作的行索引
	 * @param curCol 发生编辑动作的列索引
	 * @param errrorList 存放错误信息的列表容器
	 * @return <code>true</code>表示两者的输入依赖关系正常，否则表示不正常
	 */
	private boolean checkTempValue(int tableIndex, int curRow, int curCol,
			List<String> errrorList) {
		boolean rtnValue = true;

		if (curCol == MAXTEMP_COL || curCol == MINTEMP_COL) {
			Long maxValue = getTableLongValue(tableIndex, curRow, MAXTEMP_COL);
			Long minValue = getTableLongValue(tableIndex, curRow, MINTEMP_COL);

			// If either value is missing there is nothing to compare, so the row passes.
			if (maxValue == null || minValue == null) {
				return true;
			}

			if (maxValue < minValue) {
				String errorMsg = ResourceManager.getMessage(this.getClass(),
						"maxTempMustEnoughThanMinTemo");

				// The message gets a 1-based row number: an edit on row index 2 reports row 3.
				errorMsg = errorMsg.replace("{param1}",
						String.valueOf(curRow + 1));

				errrorList.add(errorMsg);

				rtnValue = false;
			}
		}

		return rtnValue;
	}
}
