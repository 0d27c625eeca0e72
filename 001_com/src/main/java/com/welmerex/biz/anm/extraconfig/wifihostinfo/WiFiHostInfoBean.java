/*
 * Holds one row of Wi-Fi host data. The row has the ONU's location (slot, PON and ONU number), its
 * name, alias, type and vendor, and one attached station's radio, address, link and traffic
 * figures. Every field has a default, so a freshly made bean, such as the blank row the stop
 * button adds, has no null except where a setter stores one.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

public class WiFiHostInfoBean {
	
	/**
	 * The location stays -1 until set, which tells a row with no ONU apart from ONU number 0.
	 */
	private int iSlotNo = -1;
	private int iPonNo = -1;
	private int iOnuNo = -1;
	
	private String strOnuName = "";
	private String strOnuAliasName = "";
	private String strOnuType = "";
	private String strVendor = "";
		
	/**
	 * The serial number, channel, RSSI and rates default to 0. Strings default to empty text
	 * rather than null.
	 */
	private int iSerialNo = 0;
	private String strStaMac = "";
	/**
	 * The band defaults to 2.4 GHz. setBand stores whatever it gets, including null from
	 * getEFrequencyBand for an unknown code.
	 */
	private EFrequencyBand eBand = EFrequencyBand.BAND_2_4G;
	private int iChannel = 0;
	private int iRssi = 0;
	private int iNegotiationRate = 0;
	private String strIpv4 = "";
	private String strIpv6 = "";
	private String strHostName = "";
	private String strLinkTime = "";
	private int iReceiveRate = 0;
	private int iTransmitRate = 0;
	/**
	 * The byte counters are doubles, so counts above 2^53 lose exact integer precision.
	 */
	private double lReceivedByte = 0;
	private double lTransmittedByte = 0;

	public int getSlotNo() {
		return iSlotNo;
	}
	
	public void setSlotNo(int slot) {
		iSlotNo = slot;
	}
	
	public int getPonNo() {
		return iPonNo;
	}
	
	public void setPonNo(int pon) {
		iPonNo = pon;
	}
	
	public int getOnuNo() {
		return iOnuNo;
	}
	
	public void setOnuNo(int onu) {
		iOnuNo = onu;
	}
	
	public int getSerialNo() {
		return iSerialNo;
	}
	
	public void setSerialNo(int no) {
		iSerialNo = no;
	}
	
	public String getStaMac() {
		return strStaMac;
	}
	
	public void setStaMac(String mac) {
		strStaMac = mac;
	}
	
	public EFrequencyBand getBand() {
		return eBand;
	}
	
	public void setBand(EFrequencyBand band) {
		eBand = band;
	}
	
	public int getChannel() {
		return iChannel;
	}
	
	public void setChannel(int channel) {
		iChannel = channel;
	}
	
	public int getRssi() {
		return iRssi;
	}
	
	public void setRssi(int rssi) {
		iRssi = rssi;
	}
	
	public int getNegotiationRate() {
		return iNegotiationRate;
	}
	
	public void setNegotiationRate(int rate) {
		iNegotiationRate = rate;
	}
	
	public String getIpv4() {
		return strIpv4;
	}
	
	public void setIpv4(String ipv4) {
		strIpv4 = ipv4;
	}
	
	public String getIpv6() {
		return strIpv6;
	}
	
	public void setIpv6(String ipv6) {
		strIpv6 = ipv6;
	}
	
	public String getHostName() {
		return strHostName;
	}
	
	public void setHostName(String name) {
		strHostName = name;
	}
	
	public String getLinkTime() {
		return strLinkTime;
	}
	
	public void setLinkTime(String time) {
		strLinkTime = time;
	}
	
	public int getReceiveRate() {
		return iReceiveRate;
	}
	
	public void setReceiveRate(int rate) {
		iReceiveRate = rate;
	}
	
	public int getTransmitRate() {
		return iTransmitRate;
	}
	
	public void setTransmitRate(int rate) {
		iTransmitRate = rate;
	}
	
	public double getReceivedByte() {
		return lReceivedByte;
	}
	
	public void setReceivedByte(double bytes) {
		lReceivedByte = bytes;
	}
	
	public double getTransmittedByte() {
		return lTransmittedByte;
	}
	
	public void setTransmittedByte(double bytes) {
		lTransmittedByte= bytes;
	}
	
	public String getOnuName() {
		return strOnuName;
	}
	
	public void setOnuName(String name) {
		strOnuName = name;
	}
	
	public String getOnuAlias() {
		return strOnuAliasName;
	}
	
	public void setOnuAlias(String name) {
		strOnuAliasName = name;
	}
	
	public String getOnuType() {
		return strOnuType;
	}
	
	public void setOnuType(String name) {
		strOnuType = name;
	}
	
	public String getVendor() {
		return strVendor;
	}
	
	public void setVendor(String name) {
		strVendor = name;
	}
}
