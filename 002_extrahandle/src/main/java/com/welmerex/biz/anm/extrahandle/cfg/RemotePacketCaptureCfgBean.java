package com.welmerex.biz.anm.extrahandle.cfg;

/**
 * One rule of remote packet capture: the flow rule (id and name) and the direction (value and
 * name) of the captured traffic.
 */
public class RemotePacketCaptureCfgBean {

    private int flowRuleID;
    private String flowRuleIDName;
    private int direction;
    private String directionName;

    public int getFlowRuleID() {
        return flowRuleID;
    }

    public void setFlowRuleID(int flowRuleID) {
        this.flowRuleID = flowRuleID;
    }

    public String getFlowRuleIDName() {
        return flowRuleIDName;
    }

    public void setFlowRuleIDName(String flowRuleIDName) {
        this.flowRuleIDName = flowRuleIDName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }
}
