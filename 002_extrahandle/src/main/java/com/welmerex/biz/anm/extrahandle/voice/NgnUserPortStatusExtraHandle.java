/*
 * Limits column 1 of table 0 on page 1820 to a number from 1 to the board's port count, and caps
 * the row count at the same number with a matching tooltip. Board type 1447 is then set to 16
 * whatever the port list gave.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.List;

public class NgnUserPortStatusExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 1820;
	}

	@Override
	public boolean preHandle() {
		FieldElement field = getFieldElement(0,1);
		List<PortBean> portsByType = cmStaticDataProvider.getPortsByType(business.getBoardType());
		NumberCellModel cellModel;
		// With no port list, the field keeps its configured model, except on board 1447.
		if(portsByType!=null ){
			getPageElement().getTableElement(0).setMaxrows(portsByType.size());
			cellModel = new NumberCellModel(1,portsByType.size());
			field.setCellModel(cellModel);
			field.getAttribute().setTooltip("(1～"+portsByType.size()+")");
		}
		
		// Checked after the port list, so its limit of 16 wins even when a port list exists.
		if(business.getBoardType()==1447){
			getPageElement().getTableElement(0).setMaxrows(16);
			cellModel = new NumberCellModel(1,16);
			field.setCellModel(cellModel);
			field.getAttribute().setTooltip("(1～"+16+")");
		}
		return super.preHandle();
	}
}
