/*
 * Adjusts the time settings page for config 3329 before the base preHandle runs. Field 3 of the
 * chosen table gets a tooltip made of its range text and a localized note. In test mode on a
 * general config page, fields 1 and 3 each get an extra select item with the greenwichMeanTime
 * message as its name and value 27.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

/**
 * 处理时间方式配置参数
 */
public class TimeMethodExtraHandle extends AbstractExtraHandle {
	
	@Override
	public int getConfigId() {
		return 3329;
	}
	
	@Override
	public boolean preHandle() {
		// General config pages use table 0; every other config type uses table 1.
		int tableIndex = business.getConfigType() == ConfigType.GENERAL_CONFIG ? 0 : 1;
		FieldElement emsTimeZooeMinElement = getFieldElement(tableIndex, 3);
		if (emsTimeZooeMinElement != null) {
			String rangeStr = emsTimeZooeMinElement.getAttribute().getRangeStr();
			// The tooltip shows the range text first, then the note, separated by a space.
			emsTimeZooeMinElement.getAttribute().setTooltip(rangeStr + " " + ResourceManager.getBundle(this.getClass()).getString("theSameTimeZone"));
		}
		
		//测试模式下为时区下拉框增加格林尼治时间选项
		if (PlatFormLoaderFilter.isTestEnabled() && business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			FieldElement timeZooeHourElement = getFieldElement(tableIndex, 1);
			AbstractCellModel cellModel = timeZooeHourElement.getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				if (PlatFormLoaderFilter.isTestEnabled()) {
					String name = ResourceManager.getMessage(TimeMethodExtraHandle.class, "greenwichMeanTime");
					selectCellModel.getItems().add(new SelectItem(name, Long.valueOf(Long.parseLong("27"))));
				}
			}
			// Field 3 is the same element that got the tooltip above; here its select list is
			// extended as well.
			FieldElement emsTimeZooeHourElement = getFieldElement(tableIndex, 3);
			AbstractCellModel emsCellModel = emsTimeZooeHourElement.getCellModel();
			if (emsCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) emsCellModel;
				if (PlatFormLoaderFilter.isTestEnabled()) {
					String name = ResourceManager.getMessage(TimeMethodExtraHandle.class,"greenwichMeanTime");
					selectCellModel.getItems().add(new SelectItem(name, Long.valueOf(Long.parseLong("27"))));
				}
			}
		}
		
		return super.preHandle();
	}
}
