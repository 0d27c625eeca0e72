/*
 * Holds one capture-line row for the table model: a slot number, a PON number, and the capture
 * status kept as a numeric string that the model parses, with plain getters and setters over each.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620.bean;

import com.welmerex.interfaces.DefaultBean;

public class CatchLineBean extends DefaultBean<Integer> {
	
	/**
	 * 0捕获线路1正常进入捕获2正常退出捕获3强行进入捕获4强行退出捕获
	 */
	private String catchstatus;
	private int ponNo;
	private int slotNo;
	
	public String getCatchstatus() {
		return catchstatus;
	}





	public void setCatchstatus(String catchstatus) {
		this.catchstatus = catchstatus;
	}





	public int getPonNo() {
		return ponNo;
	}





	public void setPonNo(int ponNo) {
		this.ponNo = ponNo;
	}





	public int getSlotNo() {
		return slotNo;
	}





	public void setSlotNo(int slotNo) {
		this.slotNo = slotNo;
	}
}
