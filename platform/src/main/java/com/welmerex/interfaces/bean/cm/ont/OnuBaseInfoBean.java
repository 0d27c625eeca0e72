/*
 * Carries an ONU's identity as a serializable value with plain accessors and no checks on any
 * field.
 */
package com.welmerex.interfaces.bean.cm.ont;

import java.io.Serializable;

/** An ONU's basic identification: NE, slot, PON, physical address and type. */
public class OnuBaseInfoBean implements Serializable {
    private long onuType;
    private int neId;
    /**
     * Slot and PON are boxed, so they can hold null, unlike neId, which reads 0 when unset;
     * auto-unboxing a null one into an int throws NullPointerException.
     */
    private Integer slotNo;
    private Integer ponNo;
    private String physicAddr;

    public long getOnuType() {
        return onuType;
    }

    public void setOnuType(long onuType) {
        this.onuType = onuType;
    }

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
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

    public String getPhysicAddr() {
        return physicAddr;
    }

    public void setPhysicAddr(String physicAddr) {
        this.physicAddr = physicAddr;
    }
}
