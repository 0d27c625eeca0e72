/*
 * Holds one row of fault information: a detection point, a device type and name, a check result, a
 * fault ratio, a first fault time, a conclusion and a cause. Each value is stored as given through
 * plain getters and setters, with no validation.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.interfaces.anm.iptv.DetectionPoint;

/**
 * 故障信息表数据
 */
public class FaultDataBean {
	private DetectionPoint detectionPoint; // 检测点
	private String typeName; // 设备类型
	private String objectName; // 设备名称
	/**
	 * Boxed, so besides true and false it can hold null.
	 */
	private Boolean result; // 检测结果
	/**
	 * The ratio and the first fault time are kept as text, so no number or date parsing happens
	 * here.
	 */
	private String faultRatio; // 故障率
	private String firstFaultTime; // 首次故障时间
	private String conclusion; // 裁定结论
	private String cause; // 原因
	
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	public String getConclusion() {
		return conclusion;
	}
	public void setConclusion(String conclusion) {
		this.conclusion = conclusion;
	}
	public String getFaultRatio() {
		return faultRatio;
	}
	public void setFaultRatio(String faultRatio) {
		this.faultRatio = faultRatio;
	}
	public String getFirstFaultTime() {
		return firstFaultTime;
	}
	public void setFirstFaultTime(String firstFaultTime) {
		this.firstFaultTime = firstFaultTime;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public DetectionPoint getDetectionPoint() {
		return detectionPoint;
	}
	public void setDetectionPoint(DetectionPoint detectionPoint) {
		this.detectionPoint = detectionPoint;
	}
	public Boolean getResult() {
		return result;
	}
	public void setResult(Boolean rusult) {
		this.result = rusult;
	}	
	
}
