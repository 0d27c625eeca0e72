/*
 * For board types 8100 and 8108 only, preHandle reshapes the port column of table 1 before the
 * default pre-handling runs. It limits the table to 4 rows, clears bit 0x80 from the field's
 * display type and replaces the port choices with four fixed label/value items for that board.
 * Other board types go straight to the superclass.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class AggregationStatuseExtraHandle extends AbstractExtraHandle {

	private static final int PORT_COL = 3;
	
	private static final int CONFIGID = 5529;

	@Override
	public int getConfigId() {
		return CONFIGID;
	}

	@Override
	public boolean preHandle() {
		if(this.business.getBoardType() == 8100 || this.business.getBoardType() ==8108){
			this.getTableElement(1).setMaxrows(4);
			FieldElement portField = this.getFieldElement(1, PORT_COL);
			int displayType = portField.getDisplayType();
			// Subtracting the masked bit clears it only when it is set; for example, 0x83 becomes
			// 0x03 and 0x03 stays 0x03.
			portField.setDisplayType(displayType - (displayType&0x80));
			List<SelectItem> portItems = new ArrayList<SelectItem>();
			if(this.business.getBoardType() == 8100){
				portItems.add(new SelectItem("GE1", 3));
				portItems.add(new SelectItem("GE2", 4));
				portItems.add(new SelectItem("GE3", 5));
				portItems.add(new SelectItem("GE4", 6));
			}
			else if(this.business.getBoardType() == 8108){
				portItems.add(new SelectItem("XE1", 1));
				portItems.add(new SelectItem("XE2", 2));
				portItems.add(new SelectItem("GE1", 3));
				portItems.add(new SelectItem("GE2", 4));
			}
			AbstractCellModel portCellModel = portField.getCellModel();
			// An existing select model receives the new items, and any other cell model is
			// replaced by a new SelectCellModel holding them.
			if (portCellModel instanceof SelectCellModel){
				((SelectCellModel)portCellModel).setItems(portItems);
			}else{
				SelectCellModel selectCellModel = new SelectCellModel();
				selectCellModel.setItems(portItems);
				portField.setCellModel(selectCellModel);
			}
		}
		return super.preHandle();
	}
}
