/*
 * For profile config 6254, locks row 0 of table 0 each time data loads, after the base updateData
 * has run, and returns the base result.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 配置处理器
 *
 */
public class GfastVdslRateProfileExtraHandle extends AbstractExtraHandle {

	/** profile配置ID */
	private static final int PROFILE_CONFIG_ID = 6254;
	/** 缺省配置行索引 */
	private static final int DEFAULT_ROW = 0;

	@Override
	public int getConfigId() {
		return PROFILE_CONFIG_ID;
	}

	@Override
	public boolean updateData() {
		boolean rValue = super.updateData();
		/** 缺省配置禁止编辑 */
		setRowEditable(0, DEFAULT_ROW, false);
		return rValue;
	}


}
