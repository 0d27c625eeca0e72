/*
 * Holds one row of an MCU MAC learning table: slot, PON, VLAN, port type, MAC type, learning count
 * and the MAC as text; unlike LineCardMacLearningBean it has portType in place of pvcIndex.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.DefaultBean;

/**
 * Both getMcuMacLearningTable and getMcuMacLearningTable5220 declare lists of this type as their
 * output.
 */
public class McuMacLearningBean extends DefaultBean<Integer> {
    private int slotNo;
    private int ponNo;
    private int vlanId;
    /**
     * portType is a raw int with no named values here.
     */
    private int portType;
    private int macType;
    private int macLearningNum;
    private String macAddress;

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getMacType() {
        return macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public int getMacLearningNum() {
        return macLearningNum;
    }

    public void setMacLearningNum(int macLearningNum) {
        this.macLearningNum = macLearningNum;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
