/*
 * Seeds the first row of a forced-offline form with the first offered slot, that slot's port
 * options, and ONU and ONU port 1, then validates every row before sending. It serves two config
 * ids that keep the group address in different columns, so validation picks the column from the
 * current config id.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

public class UserForcedOffExtraHandler extends DefaultHandler{
	public static final int COL_SLOT_NO=0;
	public static final int COL_PON_NO=1;
	public static final int COL_ONU_NO=2;
	public static final int COL_ONU_PORT_NO=3;
	public static final int COL_GROUP_ADDRESS=4;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3027,5308};
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue=super.preHandle();
		AbstractCellModel cellModel=configuration.getPageElement().getTableElement(0).getFieldElements().get(0).getCellModel();
		if(cellModel!=null && cellModel instanceof SelectCellModel){
			// The first option of the slot column becomes the default slot, and the port column's
			// options and value are then derived from that slot.
			Integer slotNo=(Integer)((SelectCellModel)cellModel).getItems().get(0);
			getNodeDataBean(0,0,COL_SLOT_NO).setValue(slotNo);
			setPortColumnCellModelAndValue(0, 0, COL_PON_NO, slotNo);
			getNodeDataBean(0,0,COL_ONU_NO).setValue(1);
			getNodeDataBean(0,0,COL_ONU_PORT_NO).setValue(1);
		}
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue=super.beforeSend(sendToDevice, rows);
		//判断有没有输入Permitted多播地址或者称多播IP地址
		int rowCount=configuration.getPageData().getTableData(0).getNodeData().getChildCount();
		if(rowCount>0){
			List<String> errorList=new ArrayList<String>();
			for(int row=0; row<rowCount; row++){
				boolean rtnValue1=true;
				// Config 5308 checks column 5 and the other id checks column 4; a row reported
				// null adds, for row index 0, the "item" text, then 1, then the "empty" text.
				if(business.getConfigID()==5308){
					rtnValue1=!checkValueNull(0, row,5,errorList);
				} else {
					rtnValue1=!checkValueNull(0, row,4,errorList);
				}
				if(!rtnValue1){
					errorList.add(ResourceManager.getMessage(getClass(), "item")+(row+1)+ResourceManager.getMessage(getClass(), "empty"));
				} 
				// Each row also collects messages from the slot, PON and ONU comparison; if any
				// message was gathered across all rows, sending is refused and all messages are
				// shown together.
				errorList.addAll(checkValueSame(0,row,new int[]{COL_SLOT_NO,COL_PON_NO,COL_ONU_NO}));
			}
			if(!MiscUtils.isNullOrEmpty(errorList)){
				rtnValue=false;
				handErrorMag(errorList);
			}
		}
		return rtnValue;
	}

}
