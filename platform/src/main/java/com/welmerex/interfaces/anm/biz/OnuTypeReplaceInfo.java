/*
 * Names one ONU by NE id, slot number, PON number and ONU number, and carries the new ONU type and
 * new physical id for it. IOnuTypeReplaceHelper.onuTypeInfoReplace takes a list of these.
 */
package com.welmerex.interfaces.anm.biz;

public class OnuTypeReplaceInfo {
    private int neId;
    private int slotNo;
    private int ponNo;
    private int onuNo;
    private int newOnuType;
    /**
     * newPhyId is the only reference field; it is null until set, while the int fields default to
     * zero.
     */
    private String newPhyId;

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

    public int getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(int onuNo) {
        this.onuNo = onuNo;
    }

    public int getNewOnuType() {
        return newOnuType;
    }

    public void setNewOnuType(int newOnuType) {
        this.newOnuType = newOnuType;
    }

    public String getNewPhyId() {
        return newPhyId;
    }

    public void setNewPhyId(String newPhyId) {
        this.newPhyId = newPhyId;
    }
}
