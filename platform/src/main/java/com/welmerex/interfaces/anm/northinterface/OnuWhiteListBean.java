/*
 * Describes one ONU white list entry, the element type of IPreConfigHelper.addWhiteList and
 * deleteWhiteList. It holds the NE, slot, PON and ONU position, the sn and ONU type codes, and the
 * ONU id and password as strings.
 */
package com.welmerex.interfaces.anm.northinterface;

public class OnuWhiteListBean {
    /**
     * The four position fields are boxed Integers, so any of them may be null, while snType and
     * onuType are ints that read 0 until set.
     */
    private Integer neId;
    private Integer slotNo;
    private Integer ponNo;
    private Integer ontNo;
    private int snType;
    private int onuType;
    private String onuId;
    /**
     * The password is stored and returned as a plain String, exactly as set.
     */
    private String onuPasswd;

    public Integer getNeId() {
        return neId;
    }

    public void setNeId(Integer neId) {
        this.neId = neId;
    }

    public Integer getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(Integer slotNo) {
        this.slotNo = slotNo;
    }

    public Integer getPonNo() {
        return ponNo;
    }

    public void setPonNo(Integer ponNo) {
        this.ponNo = ponNo;
    }

    public Integer getOntNo() {
        return ontNo;
    }

    public void setOntNo(Integer ontNo) {
        this.ontNo = ontNo;
    }

    public int getSnType() {
        return snType;
    }

    public void setSnType(int snType) {
        this.snType = snType;
    }

    public int getOnuType() {
        return onuType;
    }

    public void setOnuType(int onuType) {
        this.onuType = onuType;
    }

    public String getOnuId() {
        return onuId;
    }

    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    public String getOnuPasswd() {
        return onuPasswd;
    }

    public void setOnuPasswd(String onuPasswd) {
        this.onuPasswd = onuPasswd;
    }
}
