/*
 * For config 10109, trims the select list of field 0 in table 0 before the base preHandle runs.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

/**
 * 处理时间方式参数
 */
public class TimeMethod10BExtraHandle extends AbstractExtraHandle {

	public int getConfigId() {
		return 10109;
	}
	
	@Override
	public boolean preHandle() {
		AbstractCellModel cellModel = getFieldElement(0, 0).getAttribute()
				.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel timeMethodCellModel = (SelectCellModel) cellModel;
			/** 选项为3个时去掉第三个选项 */
			if (timeMethodCellModel.getItems().size() == 3) {
				timeMethodCellModel.getItems().remove(2);
			}
		}
		return super.preHandle();
	}

}
