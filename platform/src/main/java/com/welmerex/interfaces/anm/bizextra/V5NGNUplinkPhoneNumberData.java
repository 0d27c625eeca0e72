/*
 * Describes one NGN uplink phone number in use on an NE: ONT id and address, slot, PON, auth
 * number, ONU port, a use flag and the number itself; IExtraBusinessHelper.getPhoneNumberByNeID
 * takes a Vector of these.
 */
package com.welmerex.interfaces.anm.bizextra;

public class V5NGNUplinkPhoneNumberData {
    private int ontID;
    /**
     * ontIP is held as an int, not as text.
     */
    private int ontIP;
    private int slotNo;
    private int ponNo;
    private int authNo;
    private int onuPortNo;
    /**
     * useFlag is a raw int with no named values here.
     */
    private int useFlag;
    /**
     * phoneNum is a boxed Long, so it is null until set while the int fields default to zero, and
     * it holds numbers too large for an int.
     */
    private Long phoneNum;

    public int getOntID() {
        return ontID;
    }

    public void setOntID(int ontID) {
        this.ontID = ontID;
    }

    public int getOntIP() {
        return ontIP;
    }

    public void setOntIP(int ontIP) {
        this.ontIP = ontIP;
    }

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

    public int getAuthNo() {
        return authNo;
    }

    public void setAuthNo(int authNo) {
        this.authNo = authNo;
    }

    public int getOnuPortNo() {
        return onuPortNo;
    }

    public void setOnuPortNo(int onuPortNo) {
        this.onuPortNo = onuPortNo;
    }

    public int getUseFlag() {
        return useFlag;
    }

    public void setUseFlag(int useFlag) {
        this.useFlag = useFlag;
    }

    public Long getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(Long phoneNum) {
        this.phoneNum = phoneNum;
    }
}
