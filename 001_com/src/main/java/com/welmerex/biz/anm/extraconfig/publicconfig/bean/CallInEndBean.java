/*
 * Holds one row of a call-in end test, keyed by slot, PON, ONU and port fields that it inherits
 * from SitimulateBean and does not declare itself. CallInEndTableModel turns each bean into a
 * table row, and CallInEndTopcomponent builds new beans from the device's reply. Alongside the
 * location keys, the bean keeps four fixed-size reserved byte buffers and three boxed Short result
 * codes (state, conclusion and failReason). Because the result codes are boxed, a null value can
 * reach the table model, which shows it as an empty cell rather than an empty string.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import java.util.Arrays;

public class CallInEndBean extends SitimulateBean {

	/** 保留 */
	public byte[] reserved1 ;
	public int item ;
	/** 保留 */
	public byte[] reserved2 ;
	/** 保留 */
	public byte[] reserved3 ;
	/** 状态 */
	public Short state;
	/** 测试结论 */
	public Short conclusion ;
	/** 失败原因 */
	public Short failReason ;
	/** 保留 */
	public byte[] reserved4 ;
	
	/**
	 * When this is non-null, the table's port column shows it in place of the numeric portNo.
	 */
	public String portNoOrName;

	/**
	 * This constructor sets only the location keys and the reserved buffers. The item field stays
	 * 0 and state, conclusion and failReason stay null, so the table renders null in those three
	 * columns.
	 */
	public CallInEndBean(short slot,short pon,short onuID,short portNo){
		this.slot = slot;
		this.pon = pon;
		this.onuNo = onuID;
		this.portNo = portNo;
		this.reserved1 = new byte[32];
		this.reserved2 = new byte[12];
		this.reserved3 = new byte[64];
		this.reserved4 = new byte[512];
	}
	
	/**
	 * Unlike the four-argument constructor, this one sets the result codes to 0 rather than null.
	 * No mapping in the table model matches 0, so those cells show "" instead of null.
	 */
	public CallInEndBean(){
		this.reserved1 = new byte[32];
		this.item = 0;
		this.slot = 0;
		this.pon = 0;
		this.onuNo = 0;
		this.portNo = 0;
		this.reserved2 = new byte[12];
		this.reserved3 = new byte[64];
		this.state = 0;
		this.conclusion = 0;
		this.failReason = 0;
		this.reserved4 = new byte[512];
	}
	@Override
	public String toString() {
		// Prints every reserved array in full: 32 + 12 + 64 + 512 = 620 byte values per bean, so
		// the string is long.
		return "CallInEnd[" + "\n reserved1 = "
				+ Arrays.toString(reserved1) + "\n item = "
				+ item + "\n slot = "
				+ slot + "\n pon = "
				+ pon + "\n onuNo = "
				+ onuNo + "\n portNo = "
				+ portNo + "\n reserved2 = "
				+ Arrays.toString(reserved2) + "\n reserved3 = "
				+ Arrays.toString(reserved3) + "\n state = "
				+ state  + "\n conclusion = "
				+ conclusion + "\n failReason = "
				+ failReason + "\n reserved4 = "
				+ Arrays.toString(reserved4) + "]";
    }

	public Short getConclusion() {
		return conclusion;
	}

	public void setConclusion(Short conclusion) {
		this.conclusion = conclusion;
	}

	public Short getFailReason() {
		return failReason;
	}

	public void setFailReason(Short failReason) {
		this.failReason = failReason;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public short getOnuNo() {
		return onuNo;
	}

	public void setOnuNo(short onuNo) {
		this.onuNo = onuNo;
	}

	public short getPon() {
		return pon;
	}

	public void setPon(short pon) {
		this.pon = pon;
	}

	public short getPortNo() {
		return portNo;
	}

	public void setPortNo(short portNo) {
		this.portNo = portNo;
	}

	public byte[] getReserved1() {
		return reserved1;
	}

	public void setReserved1(byte[] reserved1) {
		this.reserved1 = reserved1;
	}

	public byte[] getReserved2() {
		return reserved2;
	}

	public void setReserved2(byte[] reserved2) {
		this.reserved2 = reserved2;
	}

	public byte[] getReserved3() {
		return reserved3;
	}

	public void setReserved3(byte[] reserved3) {
		this.reserved3 = reserved3;
	}

	public byte[] getReserved4() {
		return reserved4;
	}

	public void setReserved4(byte[] reserved4) {
		this.reserved4 = reserved4;
	}

	public short getSlot() {
		return slot;
	}

	public void setSlot(short slot) {
		this.slot = slot;
	}

	public Short getState() {
		return state;
	}

	public void setState(Short state) {
		this.state = state;
	}

	public void setPortNoOrName(String portNoOrName) {
		this.portNoOrName = portNoOrName;
	}

	public String getPortNoOrName() {
		return portNoOrName;
	}

}
