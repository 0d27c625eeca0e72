/*
 * Holds the voice settings of one ONU port: its place by slot, PON, ONU and port number, plus a
 * user index and a domain name.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuVoiceCfgBean {
    private int slotNo;
    private int ponNo;
    private int onuNo;
    private int onuPort;
    /**
     * A long while the location fields are ints, so it can hold values above Integer.MAX_VALUE.
     */
    private long userIndex;
    /**
     * domainName is stored as given; null until set.
     */
    private String domainName;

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

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getOnuPort() {
        return onuPort;
    }

    public void setOnuPort(int onuPort) {
        this.onuPort = onuPort;
    }

    public long getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(long userIndex) {
        this.userIndex = userIndex;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
