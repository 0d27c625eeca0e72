/*
 * Before display of config 3733, and only when PlatFormLoaderFilter.isTestEnabled() is true, the
 * slot, PON and ONU columns (0, 1, 2) of table 0 become editable. The PON column also gets a
 * numeric cell model bounded 1 to 16 and a tooltip built from the paramRangeTip message. preHandle
 * returns true whether or not test mode is on.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * 
 * GEM PORT 加密 相关处理 
 * 
 */
public class GEMPortEncryptHandler extends AbstractExtraHandle {


	/** 表格 序号 */
	private int tableIndex1 = 0;
	private int slotNumCol = 0, ponNumCol = 1,onuNumCol =2;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3733};
	}

	@Override
	public boolean preHandle() {
		if(PlatFormLoaderFilter.isTestEnabled()) {
			FieldElement slotNumElement =getFieldElement(tableIndex1, slotNumCol);
			slotNumElement.setEditable(true);
			FieldElement ponNumElement =getFieldElement(tableIndex1, ponNumCol);
			NumberCellModel cellModel = new NumberCellModel(1, 16);
			ponNumElement.setCellModel(cellModel);
			String toolTip = ResourceManager.getMessage(this.getClass(), "paramRangeTip");
			// The {param1} and {param2} placeholders are filled with the same bounds given to the
			// cell model, so the tooltip matches the allowed range.
			toolTip =toolTip.replace("{param1}", String.valueOf(1));
			toolTip =toolTip.replace("{param2}", String.valueOf(16));
			ponNumElement.getAttribute().setTooltip(toolTip);
			ponNumElement.setEditable(true);
			FieldElement onuNumElement =getFieldElement(tableIndex1, onuNumCol);
			onuNumElement.setEditable(true);
		}
		return true;
	}
	
	
}
