/*
 * Holds one vectoring profile as four int fields, reserved start and end and blackout start and
 * end, each 0 until set.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

/**
 * 矢量 表格对应 JavaBean
 */
public class VectoringProfileBean {
	
	private int reservedStart;
	private int reservedEnd;
	/**
	 * ReservedVectoringProfileModel never reads or writes the blackout pair; it maps only the
	 * reserved start and end.
	 */
	private int blackoutStart;
	private int blackoutEnd;
	
	public int getBlackoutEnd() {
		return blackoutEnd;
	}
	public void setBlackoutEnd(int blackoutEnd) {
		this.blackoutEnd = blackoutEnd;
	}
	public int getBlackoutStart() {
		return blackoutStart;
	}
	public void setBlackoutStart(int blackoutStart) {
		this.blackoutStart = blackoutStart;
	}
	public int getReservedEnd() {
		return reservedEnd;
	}
	public void setReservedEnd(int reservedEnd) {
		this.reservedEnd = reservedEnd;
	}
	public int getReservedStart() {
		return reservedStart;
	}
	public void setReservedStart(int reservedStart) {
		this.reservedStart = reservedStart;
	}
	
}
