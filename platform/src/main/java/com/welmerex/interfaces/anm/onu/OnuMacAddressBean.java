/*
 * Holds one MAC address entry of an ONU: ONU number, VLAN, port type, the MAC text, an IP string
 * and a wifi string. It extends DefaultBean with an Integer type argument.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.DefaultBean;

public class OnuMacAddressBean extends DefaultBean<Integer> {
    private int onuNo;
    private int vlanId;
    private int portType;
    private String macAddress;
    /**
     * The field and accessors use the upper-case name IP; JavaBeans introspection keeps a
     * two-capital name as is, so the property is reported as IP, not ip.
     */
    private String IP;
    private String wifi;

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
