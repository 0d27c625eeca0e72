/*
 * Holds one port's call-out-end test result. It inherits slot, PON, ONU, port and frame fields and
 * adds raw char buffers for the dialled number, reported number and failed signal, along with
 * state, conclusion and failure-reason codes. Both constructors allocate the fixed-size reserved
 * and char buffers (32, 12, 64, 32, 32, 128 and 512 elements). The String forms of the numbers are
 * separate fields that must be set on their own, and portNoOrName, when set, is shown in place of
 * the numeric port.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

public class CallOutEndBean extends SitimulateBean{
	
	
	
	/**
	 * Fields are public as well as exposed through getters, so callers can replace an array with
	 * one of any length.
	 */
	public byte[] reserved1;
	public int item;
	
	public byte[]  reserved2;
	public byte[]  reserved3;
	public Integer state;
	/**
	 * 测试话机号码
	 */
	public char[] dialNumber;
	
	public char[] targetNumber;

	public char[]  failedSig;
	
	/**
	 * Nothing in this class converts the char arrays into these Strings; they stay null until
	 * their setters are called.
	 */
	private String dialNumberStr;
	private String targetNumberStr;
	private String failedSigStr;
	
	/**
	 * Codes 1 to 3 are turned into display text by the table model; 0, the no-arg default,
	 * displays as an empty string.
	 */
	public Integer conclusion;
	
	/**
	 * 失败原因枚举类型
         * 1, //接收线路摘机信号失败或超时 
         * 2,  //接收驱动信号失败或超时
         * 3, //报告呼叫话机电话号码不正确传入电话号不符
         * 4, //接收回铃信号失败或超时
         * 5, //接收摘机信号失败或超时
         * 6, //最终连接失败
         * 7, //接收线路挂机信号失败或超时
         * 8 //其它
	 */
	public Integer failReason;
	
	public byte[]  reserved4;
	
	public String portNoOrName;
	
	
	/**
	 * Unlike the no-arg constructor, this leaves state, conclusion and failReason null and item at
	 * 0, so the table shows null rather than empty text for those three codes.
	 */
	public CallOutEndBean(short slot,short pon,short onuNo,short portNo){
		this.slot=slot;
		this.pon=pon;
		this.onuNo=onuNo;
		this.portNo=portNo;
		reserved1 = new byte[32];
		reserved2=new byte[12];
		reserved3 = new byte[64];
		dialNumber = new char[32];
		targetNumber =new char[32];
		 failedSig=new char[128];
		reserved4 = new byte[512];
	}
	
	public CallOutEndBean(){
		reserved1 = new byte[32];
		item=0;
		slot = 0;
		pon = 0;
		onuNo = 0;
		portNo = 0;
		reserved2=new byte[12];
		reserved3 = new byte[64];
		state = 0;
		dialNumber = new char[32];
		targetNumber =new char[32];
		 failedSig=new char[128];
		conclusion = 0;
		failReason = 0;
		reserved4 = new byte[512];
	}
	
	public Integer getConclusion(){
		return conclusion;
	}
	
	public void setConclusion(Integer conclusion){
		this.conclusion = conclusion;
	}
	
	
	public char[] getDialNumber(){
		return dialNumber;
	}
	
	public void setDialNumber(char[] dialNumber){
		this.dialNumber = dialNumber;
	}
	
	public String getDialNumberStr(){
		return dialNumberStr;
	}
	
	public void setDialNumberStr(String dialNumberStr){
		this.dialNumberStr = dialNumberStr;
	}
	
	public Integer  getFailReason(){
		return failReason;
	}
	
	public void setFailReason(Integer failReason){
		this.failReason = failReason;
	}
	
	public char[] getFailedSig(){
		return failedSig;
	}
	
	public void setFailedSig(char[] failedSig){
		this.failedSig = failedSig;
	}
	
	public String getFailedSigStr(){
		return failedSigStr;
	}
	
	public void setFailedSigStr(String failedSigStr){
		this.failedSigStr = failedSigStr;
	}
	
	public int getItem(){
		return item;
	}
	
	public void setItem(int item){
		this.item = item;
	}
	
	public short getOnuNo(){
		return onuNo;
	}
	
	public void setOnuNo(short onuNo){
		this.onuNo = onuNo;
	}
	
	public short getPon(){
		return pon;
	}
	
	public void setPon(short pon){
		this.pon = pon;
	}

	
	public short getPortNo(){
		return portNo;
	}
	
	public void setPortNo(short portNo){
		this.portNo = portNo;
	}
	
	public byte[]  getReserved1(){
		return reserved1;
	}
	
	public void setReserved1(byte[] reserved1){
		this.reserved1 = reserved1;
	}
	
	public byte[]  getReserved2(){
		return reserved2;
	}
	
	public void setReserved2(byte[] reserved2){
		this.reserved2 = reserved2;
	}
	
	
	public byte[]  getReserved3(){
		return reserved3;
	}
	
	public void setReserved3(byte[] reserved3){
		this.reserved3 = reserved3;
	}
	
	public byte[]  getReserved4(){
		return reserved4;
	}
	
	public void setReserved4(byte[]  reserved4){
		this.reserved4 = reserved4;
	}
	
	public short getSlot(){
		return slot;
	}
	
	public void setSlot(short slot){
		this.slot = slot;
	}
	
	
	public Integer  getState(){
		return state;
	}
	
	public void setState(Integer  state){
		this.state = state;
	}
	
	public char[] getTargetNumber(){
		return targetNumber;
	}
	
	public void setTargetNumber(char[] targetNumber){
		this.targetNumber = targetNumber;
	}
	
	public String getTargetNumberStr(){
		return targetNumberStr;
	}
	
	public void setTargetNumberStr(String targetNumberStr){
		this.targetNumberStr = targetNumberStr;
	}
	
	/**
	 * Overrides the numeric port in the port column whenever it is non-null.
	 */
	public void setPortNoOrName(String portNoOrName) {
	    this.portNoOrName = portNoOrName;
	}
	
	public String getPortNoOrName() {
	    return portNoOrName;
	}
	
	
	
}
