/*
 * Holds the authentication details of an added ONU. These are the NE, slot and PON position as
 * ints, an int auth type code and an identifier string, all as plain get/set fields with no
 * checks.
 */
package com.welmerex.interfaces.anm.onu;

public class AddedOnuAuthInfoBean {
    /**
     * All fields here are primitive ints, so an unset position reads 0 rather than null.
     */
    private int neId;
    private int slotNo;
    private int ponNo;
    private int authType;
    private String authIdentifier;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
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

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthIdentifier() {
        return authIdentifier;
    }

    public void setAuthIdentifier(String authIdentifier) {
        this.authIdentifier = authIdentifier;
    }
}
