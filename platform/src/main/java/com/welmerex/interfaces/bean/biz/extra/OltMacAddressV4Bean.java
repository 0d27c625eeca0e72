/*
 * Holds one MAC address entry of an OLT: its port text, VLAN id, address text and type code. It
 * extends DefaultBean with an Integer type argument. The values are stored exactly as set, and no
 * format is checked.
 */
package com.welmerex.interfaces.bean.biz.extra;

import com.welmerex.interfaces.DefaultBean;
import java.io.Serializable;

/** One MAC address learnt by an OLT: address, VLAN, port and type. */
public class OltMacAddressV4Bean extends DefaultBean<Integer> implements Serializable {
    private String portInfo;
    private int vlanId;
    /**
     * Kept as text as given; nothing here parses or normalises it.
     */
    private String macAddress;
    private int macType;

    public String getPortInfo() {
        return portInfo;
    }

    public void setPortInfo(String portInfo) {
        this.portInfo = portInfo;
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

    public int getMacType() {
        return macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }
}
