/*
 * Holds one VRF setting of a device: its name, interface IP, device ID (-1 until set) and a
 * capacity value. clones copies all four fields into a new bean, while equalParm compares only the
 * name and the IP.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

public class VrfConfigBean {
	private int neID = -1;
	/** VRF名称 */
	private String vrfName = "";
	/** IP地址（路由） */
	private String interfaceIp = "";
	private int vrfCap = 0;

	/**
	 * VRF名称
	 */
	public String getVrfName() {
		return vrfName;
	}

	/**
	 * VRF名称
	 */
	public void setVrfName(String vrfName) {
		this.vrfName = vrfName;
	}

	/**
	 * IP地址（路由）
	 */
	public String getInterfaceIp() {
		return interfaceIp;
	}

	/**
	 * IP地址（路由）
	 */
	public void setInterfaceIp(String interfaceIp) {
		this.interfaceIp = interfaceIp;
	}

	/**
	 * vrf所在设备ID
	 */
	public int getNeID() {
		return neID;
	}

	/**
	 * vrf所在设备ID
	 */
	public void setNeID(int neID) {
		this.neID = neID;
	}

	public int getVrfCap() {
		return vrfCap;
	}

	public void setVrfCap(int vrfCap) {
		this.vrfCap = vrfCap;
	}
	
	protected VrfConfigBean clones() {
		VrfConfigBean vrfConfigBean = new VrfConfigBean();
		vrfConfigBean.setNeID(this.neID);
		vrfConfigBean.setVrfCap(this.vrfCap);
		vrfConfigBean.setVrfName(this.vrfName);
		vrfConfigBean.setInterfaceIp(this.interfaceIp);
		return vrfConfigBean;		
	}
	
	/**
	 * 比较VRF参数
	 */
	public boolean equalParm(VrfConfigBean obj) {
		// The device ID and vrfCap are ignored. A null argument, or an argument whose name or IP
		// is null, throws NullPointerException.
		return obj.getVrfName().equals(this.getVrfName())
				&& obj.getInterfaceIp().equals(this.getInterfaceIp());
	}
}
