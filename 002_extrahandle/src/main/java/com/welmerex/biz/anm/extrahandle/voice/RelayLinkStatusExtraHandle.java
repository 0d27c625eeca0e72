/*
 * Follows the same flow as RelayLinkPortStatusExtraHandle, for config 10104 and field (0,1). It
 * loads choices from config 10103 on this NE and puts a blank item with value 65535 first.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

public class RelayLinkStatusExtraHandle extends AbstractExtraHandle{
	
	@Override
	public int getConfigId() {
		return 10104;
	}
	
	@Override
	public boolean preHandle() {
		FieldElement element = getFieldElement(0, 1);
		
		BusinessBean biz = new BusinessBean();
		biz.setObjectID(business.getNeID());
		biz.setNeID(business.getNeID());
		biz.setConfigID(10103);
		
		setFieldDataSrc(element, biz, 0, 1, 1, null);
		
		// The blank item is added only when the cell model is a SelectCellModel; other models are
		// left as they are.
		if (element.getCellModel() instanceof SelectCellModel){
			SelectCellModel cellModel = (SelectCellModel) element.getCellModel();
			cellModel.getItems().add(0, new SelectItem("", Integer.valueOf(65535)));
		}
		return super.preHandle();
	}
}
