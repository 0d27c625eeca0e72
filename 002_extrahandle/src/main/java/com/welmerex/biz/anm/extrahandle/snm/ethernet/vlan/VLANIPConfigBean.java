package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

/**
 * One IP address of a VLAN interface: its type ("IPv4" or "IPv6"), address, mask length and
 * whether it is a secondary address. A new entry is the unspecified address with mask 0.
 */
public class VLANIPConfigBean {

    private String ipType;
    private String ipAddress;
    private String mask = "0";
    private boolean isSub;

    /** A blank IPv4 entry. */
    public VLANIPConfigBean() {
        this("IPv4");
    }

    /** A blank entry of the type. */
    public VLANIPConfigBean(String ipType) {
        this.ipType = ipType;
        this.ipAddress = "IPv6".equalsIgnoreCase(ipType) ? "::" : "0.0.0.0";
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** The mask length as text. */
    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /** Whether this is a secondary address. */
    public boolean isIsSub() {
        return isSub;
    }

    public void setIsSub(boolean isSub) {
        this.isSub = isSub;
    }
}
