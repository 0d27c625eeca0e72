/*
 * Narrows the port-number column of table 0 to 1~8 for ONU type 9673, then runs normal
 * pre-handling for configs 1346, 1388 and 1389.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * 描述：ONU/ONT端口范围扩充处理
 *      对特定ONU类型重新定义端口号控件CellModel范围值和Attribute属性中的tip值
 */

public class OnuPortRangeExtraHandle extends AbstractExtraHandle {

	// 单盘配置的配置Id
	@Override
	public int[] getConfigIds() {
		return new int[] { 1346, 1388, 1389 };
	}

	// ONU/ONT端口号的表格列号
	private static final int PORT_COL = 3;

	@Override
	public boolean preHandle() {
		FieldElement portField = getTableElement(0).getFieldElement(PORT_COL);
		if (portField.getCellModel() instanceof NumberCellModel) {
			NumberCellModel portModel = (NumberCellModel) portField.getCellModel();
			if (business.getOnuType() == 9673) {
				String range = "(1~8)";
				portModel.setRange(range);
				// The tooltip is the tip.number resource message followed by the same range
				// string, so it ends in "(1~8)".
				portField.getAttribute().setTooltip(ResourceManager.getMessage(this.getClass(), "tip.number") + range);
			}
		}
		// Runs after the model change; other ONU types and non-numeric cell models reach it
		// untouched.
		return super.preHandle();
	}
}
