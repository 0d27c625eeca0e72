/*
 * Sets a message tooltip on the IP column for configs 6951 and 5509 before the base preHandle
 * runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;

public class NewSignalTraceSwitchExtraHandle extends AbstractExtraHandle{
	private static final int IP_COL_INDEX = 0;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 6951,5509 };
	}

	// 设置IP列的tooltip
	@Override
	public boolean preHandle() {
		// Config 5509 keeps its IP column in table 1; config 6951 uses table 0.
		int tableIndex = business.getConfigID() == 5509 ? 1 : 0;
		FieldElement field = getFieldElement(tableIndex, IP_COL_INDEX);
		String toolTip = ResourceManager.getMessage(this.getClass(), "managementIpConfigedTip");
		field.getAttribute().setTooltip(toolTip);
		return super.preHandle();
	}
}
