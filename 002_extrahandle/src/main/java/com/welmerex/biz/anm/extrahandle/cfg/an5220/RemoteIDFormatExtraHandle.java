/*
 * Extra handle for config ids 5552 and 6933. It sets the data length of the field element at
 * column 0, row 0 to 256 before data is sent and to 250 before updateData, then lets the base
 * class do the rest.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;

public class RemoteIDFormatExtraHandle extends AbstractExtraHandle {
 
	private final static int FORMAT_COL=0;
 
	public int[] getConfigIds() {

		return new int[]{5552,6933};
	}
	 
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		FieldElement formatElement = getFieldElement(FORMAT_COL, 0);
			
		formatElement.setDataLength(256);
		 
		return super.beforeSend(sendToDevice, rows);
	}
	public boolean updateData(){
		FieldElement formatElement = getFieldElement(FORMAT_COL, 0);
		formatElement.setDataLength(250);
		return  super.updateData();
	}
}
