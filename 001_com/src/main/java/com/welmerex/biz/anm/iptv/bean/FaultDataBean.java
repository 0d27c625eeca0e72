/*
 * Holds one row of fault diagnosis output: the object and its detection point, a result flag, the
 * first fault time, the fault ratio, and the conclusion and cause texts. Time and ratio are stored
 * as ready-made strings, so callers format the numbers before setting them.
 */
package com.welmerex.biz.anm.iptv.bean;

import com.welmerex.interfaces.anm.iptv.DetectionPoint;

public class FaultDataBean{
    private String typeName;
    /**
     * 对象名称
     */
    private String objectName;
    /**
     * Boolean rather than boolean, so a row can carry no result at all (null) besides true or
     * false.
     */
    private Boolean result ;
    /**
     * 开始时间
     */
    private String firstFaultTime;
    /**
     * 故障率
     */
    private String faultRatio;
    /**
     * 故障结论
     */
    private String conclusion;
    /**
     * 故障原因
     */
    private String cause;
    /**
     * 检测点
     */
    private DetectionPoint detectionPoint;
    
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
