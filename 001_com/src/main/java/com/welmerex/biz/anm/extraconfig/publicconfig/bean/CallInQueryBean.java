/*
 * Holds one row of a call-in query, with the same location keys inherited from SitimulateBean and
 * the same four fixed-size reserved buffers as CallInEndBean. It carries only a boxed Short state
 * and no conclusion or failure reason. Its getters and setters expose the fields, which are also
 * public.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import java.util.Arrays;

public class CallInQueryBean extends SitimulateBean  {
	/** 保留 */
	public byte[] reserved1 ;
	/**
	 * The no-arg constructor sets this to 0, and the four-argument constructor leaves it at Java's
	 * default of 0.
	 */
	public int item ;
	/** 保留 */
	public byte[] reserved2 ;
	/** 保留 */
	public byte[] reserved3 ;
	/** 状态 */
	public Short state;
	/** 保留 */
	public byte[] reserved4 ;
	/**
	 * Neither constructor sets this, so it starts null until setPortNoOrName is called.
	 */
	public String portNoOrName;
	
	/**
	 * Sets the location keys and allocates reserved buffers of 32, 12, 64 and 512 bytes. The state
	 * field is left null.
	 */
	public CallInQueryBean(short slot,short pon,short onuID,short portNo){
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
	 * Unlike the four-argument constructor, this one sets state to 0 rather than leaving it null.
	 */
	public CallInQueryBean(){
		this.reserved1 = new byte[32];
		this.item = 0;
		this.slot = 0;
		this.pon = 0;
		this.onuNo = 0;
		this.portNo = 0;
		this.reserved2 = new byte[12];
		this.reserved3 = new byte[64];
		this.state = 0;
		this.reserved4 = new byte[512];
	}
	@Override
	public String toString() {
		// Prints all four reserved arrays in full, which is 620 byte values in total for freshly
		// built beans.
		return "CallInQuery[" + "\n reserved1 = "
				+ Arrays.toString(reserved1) + "\n item = "
				+ item + "\n slot = "
				+ slot + "\n pon = "
				+ pon + "\n onuNo = "
				+ onuNo + "\n portNo = "
				+ portNo + "\n reserved2 = "
				+ Arrays.toString(reserved2) + "\n reserved3 = "
				+ Arrays.toString(reserved3) + "\n state = "
				+ state  + "\n reserved4 = "
				+ Arrays.toString(reserved4) + "]";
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
