/*
 * Adjusts the BER column of table 1 for config 8017 in preHandle, before the base-class handling
 * runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.FloatCellModel;

/**
 * Mrof Link Ber 扩展
 * 
 */
public class MROFLinkBERHandle extends AbstractExtraHandle {

	public static final int COL_BER_ID = 11;

	@Override
	public int getConfigId() {
		return 8017;
	}

	/**
	 * 设置浮点列精度为14
	 */
	@Override
	public boolean preHandle() {
		FieldElement berElement = getFieldElement(1, COL_BER_ID);
		// The cast needs this field's cell model to be a FloatCellModel; any other type throws
		// ClassCastException here.
		FloatCellModel cellModel = (FloatCellModel) berElement.getCellModel();
		cellModel.setPrecision(14);
		return super.preHandle();
	}

}
