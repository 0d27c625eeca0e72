/*
 * Prepares a per-port default VLAN table on every init: table 0 gets exactly 4 rows, and the port
 * column (4) gets a choice list that depends on board type. The row setup runs for any board, but
 * only 8100 and 8108 get port items; other boards get an empty list.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortDefaultVlanConfigExtraHandler extends AbstractExtraHandle {
	
	private static final int PORT_COL=4;
	
	@Override
	public int getConfigId() {
		return 5533;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bizBean) {
		super.initConfigData(pageData, pageElement, bizBean);
		getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
		getTableElement(0).setMaxrows(4);
		FieldElement portField = getFieldElement(0, PORT_COL);
		int displayType = portField.getDisplayType();
		// clear the 0x80 display flag of the port column
		displayType -= (displayType & 0x80);
		// Masking and then subtracting clears 0x80 without touching other bits, e.g. 0x81 becomes
		// 0x01.
		portField.setDisplayType(displayType);
		List<SelectItem> portItems=new ArrayList<SelectItem>();
		// 8100 lists GE1 to GE4 with values 3 to 6; 8108 lists XE1, XE2, GE1 and GE2 with values 1
		// to 4.
		if(bizBean.getBoardType()==8100){
			portItems.add(new SelectItem("GE1",3));
			portItems.add(new SelectItem("GE2",4));
			portItems.add(new SelectItem("GE3",5));
			portItems.add(new SelectItem("GE4",6));
		}else if(bizBean.getBoardType()==8108){
			portItems.add(new SelectItem("XE1",1));
			portItems.add(new SelectItem("XE2",2));
			portItems.add(new SelectItem("GE1",3));
			portItems.add(new SelectItem("GE2",4));
		}
		AbstractCellModel portCellModel=portField.getCellModel();
		// An existing select model is reused; otherwise, including a null model, a new one is
		// attached.
		if( portCellModel instanceof SelectCellModel){
			((SelectCellModel)portCellModel).setItems(portItems);			
		}else{
			SelectCellModel selectCellModel=new SelectCellModel();
			selectCellModel.setItems(portItems);
			portField.setCellModel(selectCellModel);
		}
		
	}

	
}
