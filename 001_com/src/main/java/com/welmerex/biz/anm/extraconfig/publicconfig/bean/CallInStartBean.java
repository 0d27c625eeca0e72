/*
 * Holds one call-in start row, including the slot, PON, ONU and port numbers inherited from
 * SitimulateBean. It adds an item count, a timeout, a state, an optional port name and four
 * reserved byte arrays. The no-argument constructor sizes reserved1 to reserved3, and the
 * four-argument constructor chains to it before setting the location fields.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

public class CallInStartBean extends SitimulateBean {
	public byte[] reserved1;

	public int item;

	public byte[] reserved2;

	/**
	 * The default of 120 lies inside the 60 to 300 range that CallInStartTableModel.validate
	 * accepts, so an unedited row passes.
	 */
	public Short timeout = 120;

	public byte[] reserved3;

	public Short state;

	public byte[] reserved4;

	public String portNoOrName;

	/**
	 * reserved4 is not allocated and stays null until setReserved4 is called.
	 */
	public CallInStartBean() {
		reserved1 = new byte[32];
		reserved2 = new byte[12];
		reserved3 = new byte[64];
	}
	
	public CallInStartBean(short slot, short pon, short onuNo, short portNo) {
		// Chaining to this() makes sure the three reserved arrays exist. The frame number is not
		// set by this constructor.
		this();
		this.slot = slot;
		this.pon = pon;
		this.onuNo =onuNo;
		this.portNo = portNo;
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

	public Short getTimeout() {
		return timeout;
	}

	public void setTimeout(Short timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * When this is non-null, the table models show it in the port column instead of the numeric
	 * port.
	 */
	public void setPortNoOrName(String portNoOrName) {
		this.portNoOrName = portNoOrName;
	}

	public String getPortNoOrName() {
		return portNoOrName;
	}
}
