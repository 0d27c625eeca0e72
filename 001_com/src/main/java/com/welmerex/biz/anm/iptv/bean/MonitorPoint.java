/*
 * Describes one monitored position of a video task: a displayed object name, an instance id, the
 * detection point type and four integer position numbers for slot, PON port, ONU and ONU port.
 * GeneralTablePanel reads only the point type and the object name to fill the task table's type
 * and object columns.
 */
package com.welmerex.biz.anm.iptv.bean;

import com.welmerex.interfaces.anm.iptv.DetectionPoint;

public class MonitorPoint{
    /**
     * 对象名称
     */
    private String objectName;
    /**
     * A plain int, so an unset id reads as 0, like the four position numbers below.
     */
    private int instanceId;
    /**
     * 检测点
     */
    private DetectionPoint pointType;
    /**
     * 机框号-槽位号
     */
    private int slotNum;
    /**
     * 机框号-PON口号
     */
    private int slotPortNum;
    /**
     * ONU编号
     */
    private int onuNum;
    /**
     * ONU端口号
     */
    private int onuPortNum;
	public DetectionPoint getPointType() {
		return pointType;
	}
	public void setPointType(DetectionPoint pointType) {
		this.pointType = pointType;
	}
	public int getSlotNum() {
		return slotNum;
	}
	public void setSlotNum(int slotNum) {
		this.slotNum = slotNum;
	}
	public int getSlotPortNum() {
		return slotPortNum;
	}
	public void setSlotPortNum(int slotPortNum) {
		this.slotPortNum = slotPortNum;
	}
	public int getOnuNum() {
		return onuNum;
	}
	public void setOnuNum(int onuNum) {
		this.onuNum = onuNum;
	}
	public int getOnuPortNum() {
		return onuPortNum;
	}
	public void setOnuPortNum(int onuPortNum) {
		this.onuPortNum = onuPortNum;
	}
	public int getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(int instanceId) {
		this.instanceId = instanceId;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
}
