/*
 * For config 1865, adds one extra option to the select list in column 0 of table 0 before the page
 * is shown. The option is added only when PlatFormLoaderFilter.isGearsTM() is true. Its label
 * comes from the "radiusMode" resource, and its value is 1.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

/**
 * Oam_预授权测试 1865
 * 特定平台下增加用户信息表示模式radius
 *  
 */
public class AccountExtraHandle extends AbstractExtraHandle{

	private int tableIndex1 = 0;
	private int userInforModeCol = 0;
	@Override
	public int[] getConfigIds() {
		return new int[]{1865};
	}
	
	@Override
	public boolean preHandle() {
		FieldElement userInforModeElement = getFieldElement(tableIndex1, userInforModeCol);
		AbstractCellModel cellModel = userInforModeElement.getCellModel();
		// If the cell model is not a SelectCellModel, nothing is added, and preHandle still
		// returns true.
		if(cellModel instanceof SelectCellModel){
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			if(PlatFormLoaderFilter.isGearsTM()){
				String name = ResourceManager.getMessage(AccountExtraHandle.class, "radiusMode");
				// The item is appended to the existing list. Long.parseLong("1") gives the stored
				// value 1 as a Long.
				selectCellModel.getItems().add(new SelectItem(name,Long.valueOf(Long.parseLong("1"))));
			}
		}
		return true;
	}
}
