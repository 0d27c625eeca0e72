/*
 * Holds a device type, a function id and a configuration name as a plain mutable value;
 * ChooseDeviceTypeDialog compares instances by reference, so identity rather than field values
 * decides which preset was chosen.
 */
package com.welmerex.biz.anm.onupreconfig.bean;

public class ConfigIndexBean{
	private Integer deviceType;
	private Integer functionId;
	private String configName;
				 	
	public ConfigIndexBean()
	{
	}
	/**
	 * Sets all three fields at once; null values are stored as given, and nothing is checked.
	 */
	public ConfigIndexBean(Integer deviceType, Integer functionId, String configName)
	{
		this.deviceType = deviceType;
		this.functionId = functionId;
		this.configName = configName;
	}
	public String getConfigName() {
		return configName;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	public Integer getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}
	public Integer getFunctionId() {
		return functionId;
	}
	public void setFunctionId(Integer functionId) {
		this.functionId = functionId;
	}
}
