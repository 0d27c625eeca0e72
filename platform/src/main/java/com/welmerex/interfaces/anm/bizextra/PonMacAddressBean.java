/*
 * Holds one row of a PON MAC address table: PON, ONU id, three VLAN ids and the MAC as text.
 */
package com.welmerex.interfaces.anm.bizextra;

import com.welmerex.interfaces.DefaultBean;

/**
 * Row type of ISpecialBusinessHelper.getPonMacAddTable, which also takes an int capability.
 */
public class PonMacAddressBean extends DefaultBean<Integer> {
    private int ponNo;
    private int onuId;
    /**
     * vlanId, cvlanId and svlanId are separate fields, all zero until set, so a zero does not show
     * whether a value was ever read.
     */
    private int vlanId;
    private int cvlanId;
    private int svlanId;
    private String macAddress;

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getOnuId() {
        return onuId;
    }

    public void setOnuId(int onuId) {
        this.onuId = onuId;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public int getCvlanId() {
        return cvlanId;
    }

    public void setCvlanId(int cvlanId) {
        this.cvlanId = cvlanId;
    }

    public int getSvlanId() {
        return svlanId;
    }

    public void setSvlanId(int svlanId) {
        this.svlanId = svlanId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
