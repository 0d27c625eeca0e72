/*
 * Display handler for config 0x4346, the table that StatisticsLast5MinutesAction opens. Values in
 * columns 5 and 6 go through SwitchHandleUtils.formatIntFloat with argument 2, and every other
 * column is left to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;

/**
 * 
 * 实时监控-1. 前5分钟丢包率 2. 前5分钟占用带宽率
 */
public class StatisticsLastFiveExtraHandle extends AbstractSwitchExtraHandle {

	private final int configId = 0x4346;

	private final int lastFiveMinRxStatCol = 5;
	private final int lastFiveMinTxStatCol = 6;

	/**
	 * 绑定的支持扩展的配置项ID
	 */
	@Override
	public int getConfigId() {
		return configId;
	}

	/**
	 * 配置项的转换列 默认列模型的索引
	 */
	@Override
	public int[] getConvertColumns() {
		// These must match the two columns tested in convertOnDisplay.
		return new int[] { lastFiveMinRxStatCol, lastFiveMinTxStatCol };
	}

	/**
	 * 实时监控的拥塞率(丢包率、带宽率)根据表格的列用不同的显示方式
	 */
	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		if (column == lastFiveMinRxStatCol || column == lastFiveMinTxStatCol) {
			return SwitchHandleUtils.formatIntFloat(orginalValue, 2);
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}

}
