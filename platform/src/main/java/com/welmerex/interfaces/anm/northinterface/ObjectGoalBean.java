/*
 * Locates one managed object as plain get/set fields: an NE id and type, slot, port and ONU
 * numbers, and an id string with an int type tag. No value is checked or derived.
 */
package com.welmerex.interfaces.anm.northinterface;

/** The object (NE, slot, port, ONU) a pre-configuration applies to. */
public class ObjectGoalBean {
    /**
     * This field is boxed, so it can be null when no NE is set, while every int field below reads
     * 0 until set.
     */
    private Integer neID;
    private int neType;
    private int slotNo;
    private int portNo;
    private int ontNo;
    private int goalIdType;
    private String goalId;

    public Integer getNeID() {
        return neID;
    }

    public void setNeID(Integer neID) {
        this.neID = neID;
    }

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getOntNo() {
        return ontNo;
    }

    public void setOntNo(int ontNo) {
        this.ontNo = ontNo;
    }

    public int getGoalIdType() {
        return goalIdType;
    }

    public void setGoalIdType(int goalIdType) {
        this.goalIdType = goalIdType;
    }

    public String getGoalId() {
        return goalId;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }
}
