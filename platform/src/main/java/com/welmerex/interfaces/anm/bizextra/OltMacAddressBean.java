/*
 * Holds one row of an OLT MAC address table: slot, PON, VLAN, the MAC as text and port info as
 * text.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.DefaultBean;

/**
 * Row type of getOltMacAddTable and getOldOltMacAddTable; the V4 table uses OltMacAddressV4Bean
 * instead.
 */
public class OltMacAddressBean extends DefaultBean<Integer> {
    private int slotNo;
    private int ponNo;
    private int vlanId;
    private String macAddress;
    /**
     * portInfo is free text, unlike the numeric slotNo and ponNo.
     */
    private String portInfo;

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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPortInfo() {
        return portInfo;
    }

    public void setPortInfo(String portInfo) {
        this.portInfo = portInfo;
    }
}
