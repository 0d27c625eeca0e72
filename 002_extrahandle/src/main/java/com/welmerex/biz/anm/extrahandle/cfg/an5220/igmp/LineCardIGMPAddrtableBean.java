package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

/**
 * Holds one entry of the table. porttype and slotTrunk map to the two shorts of each binary
 * record, and porttypeName is display text that is never serialized.
 */
public class LineCardIGMPAddrtableBean {
	private int porttype;
	private String porttypeName;
	private int slotTrunk;
	/**
	 * @return Returns the porttype.
	 */
	public int getPorttype() {
		return porttype;
	}
	/**
	 * @return Returns the porttypeName.
	 */
	public String getPorttypeName() {
		return porttypeName;
	}
	/**
	 * @return Returns the slotTrunk.
	 */
	public int getSlotTrunk() {
		return slotTrunk;
	}
	/**
	 * @param porttype The porttype to set.
	 */
	public void setPorttype(int porttype) {
		this.porttype = porttype;
	}
	/**
	 * @param porttypeName The porttypeName to set.
	 */
	public void setPorttypeName(String porttypeName) {
		this.porttypeName = porttypeName;
	}
	/**
	 * @param slotTrunk The slotTrunk to set.
	 */
	public void setSlotTrunk(int slotTrunk) {
		this.slotTrunk = slotTrunk;
	}
}
