/*
 * Makes the phone-number and delay-time columns of a hotline row editable according to the hotline
 * type chosen in column 6, and raises table 0 to 256 rows for NE type 115.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class PortHotlineConfigExtraHandle extends AbstractExtraHandle {

	private final static int HOTLINE_TYPE_COL = 6;
	private final static int HOTLINE_PHONE_NUMBER_COL = 7;
	private final static int HOTLINE_DELAY_TIME_COL = 8;
	
	@Override
	public boolean preHandle() {
		// Only NE type 115 changes the row limit; other types keep the table's configured maximum.
		if(business.getNeType() == 115)
			getTableElement(0).setMaxrows(256);
		return super.preHandle();
	}
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 10067, 5674 };
	}

	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 0 && curCol == HOTLINE_TYPE_COL){
			NodeDataBean hotlineTypeBean = getNodeDataBean(tableIndex, curRow, HOTLINE_TYPE_COL);
			// The type cell is read as text and parsed, so it must hold a non-null numeric value
			// whenever column 6 is edited.
			int typeValue = Integer.valueOf(hotlineTypeBean.getValue().toString()); 
			if(typeValue == 2){
				//热线-定时业务，电话号码，定时时间可配置
				getNodeDataBean(tableIndex, curRow, HOTLINE_PHONE_NUMBER_COL).setEditable(true);
				getNodeDataBean(tableIndex, curRow, HOTLINE_DELAY_TIME_COL).setEditable(true);
			}else if(typeValue == 1){
				//热线-直拨业务电话号码可配置，定时时间不可配置
				getNodeDataBean(tableIndex, curRow, HOTLINE_PHONE_NUMBER_COL).setEditable(true);
				getNodeDataBean(tableIndex, curRow, HOTLINE_DELAY_TIME_COL).setEditable(false);
			}else{
				//热线-服务关闭和互联网接入业务，电话号码和定时时间均不可配置
				getNodeDataBean(tableIndex, curRow, HOTLINE_PHONE_NUMBER_COL).setEditable(false);
				getNodeDataBean(tableIndex, curRow, HOTLINE_DELAY_TIME_COL).setEditable(false);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
