/*
 * For config 10105, fills the choices of field (0,0) from config 10103 data on the same NE. When
 * that field is a select, it adds an empty-label item with value 65535 at the top.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

public class RelayLinkPortStatusExtraHandle extends AbstractExtraHandle{
	@Override
	public int getConfigId() {
		return 10105;
	}
	
	@Override
	public boolean preHandle() {
		FieldElement element = getFieldElement(0, 0);
		
		// A new business object is built that points at config 10103 on this NE.
		BusinessBean businessBean = new BusinessBean();
		businessBean.setObjectID(business.getNeID());
		businessBean.setNeID(business.getNeID());
		businessBean.setConfigID(10103);
		
		setFieldDataSrc(element, businessBean, 0, 1, 1, null);
		
		if (element.getCellModel() instanceof SelectCellModel){
			SelectCellModel cellModel = (SelectCellModel) element.getCellModel();
			// Inserting at index 0 makes the blank item the first option in the list.
			cellModel.getItems().add(0, new SelectItem("", Integer.valueOf(65535)));
		}
		return super.preHandle();
	}
}
