/*
 * Holds the details of one spanning-tree instance, which QueryInstanceDetailInfoDialog receives
 * through initData and formats into text. An ID of 0 is printed as the CIST and any other ID as an
 * MSTI.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

/**
 * @ClassName: InstanceDetailBean.java
 * @Description: 生成树实例信息实体类的封装
 *
 */
public class InstanceDetailBean {
	private int id;
	/**
	 * bridge, design and regional hold hex strings that the detail dialog decodes to bytes before
	 * formatting.
	 */
	private String bridge;
	private int hello;
	private int maxAge;
	private int fwDly;
	//剩余跳数
	private int globalHops;
	private String design;
	private String regional;
	private int external;
	private int internal;
	/**
	 * rootPort uses -1 to mean no root port line is shown and 0 to mean it is printed as is; other
	 * values are logical indexes converted for display. The dialog shows globalHops for the CIST
	 * and rHops for an MSTI.
	 */
	private int rootPort;
	private int rHops;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBridge() {
		return bridge;
	}

	public void setBridge(String bridge) {
		this.bridge = bridge;
	}

	public int getHello() {
		return hello;
	}

	public void setHello(int hello) {
		this.hello = hello;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getFwDly() {
		return fwDly;
	}

	public void setFwDly(int fwDly) {
		this.fwDly = fwDly;
	}

	public int getGlobalHops() {
		return globalHops;
	}

	public void setGlobalHops(int globalHops) {
		this.globalHops = globalHops;
	}

	public String getDesign() {
		return design;
	}

	public void setDesign(String design) {
		this.design = design;
	}

	public String getRegional() {
		return regional;
	}

	public void setRegional(String regional) {
		this.regional = regional;
	}

	public int getExternal() {
		return external;
	}

	public void setExternal(int external) {
		this.external = external;
	}

	public int getInternal() {
		return internal;
	}

	public void setInternal(int internal) {
		this.internal = internal;
	}

	public int getRootPort() {
		return rootPort;
	}

	public void setRootPort(int rootPort) {
		this.rootPort = rootPort;
	}

	public int getrHops() {
		return rHops;
	}

	public void setrHops(int rHops) {
		this.rHops = rHops;
	}
}
