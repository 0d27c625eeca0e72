/*
 * One VLAN mapping of a migration, placed by slot and PON number, with a user VLAN, the current
 * and new SVLAN id, and a CVLAN type with a start and an end. Every field is an Integer that stays
 * null until set. Nothing here checks ranges or order, so a cvlanStart above cvlanEnd is stored as
 * given.
 */
package com.welmerex.interfaces.anm.migrate;

public class MigrateVlan {
    private Integer slotNo;
    private Integer ponNo;
    private Integer uvlan;
    private Integer svlanId;
    /**
     * Paired with svlanId as the value that replaces it; nothing here requires the two to differ.
     */
    private Integer newSvlanId;
    private Integer cvlanType;
    private Integer cvlanStart;
    private Integer cvlanEnd;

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

    public Integer getUvlan() {
        return uvlan;
    }

    public void setUvlan(Integer uvlan) {
        this.uvlan = uvlan;
    }

    public Integer getSvlanId() {
        return svlanId;
    }

    public void setSvlanId(Integer svlanId) {
        this.svlanId = svlanId;
    }

    public Integer getNewSvlanId() {
        return newSvlanId;
    }

    public void setNewSvlanId(Integer newSvlanId) {
        this.newSvlanId = newSvlanId;
    }

    public Integer getCvlanType() {
        return cvlanType;
    }

    public void setCvlanType(Integer cvlanType) {
        this.cvlanType = cvlanType;
    }

    public Integer getCvlanStart() {
        return cvlanStart;
    }

    public void setCvlanStart(Integer cvlanStart) {
        this.cvlanStart = cvlanStart;
    }

    public Integer getCvlanEnd() {
        return cvlanEnd;
    }

    public void setCvlanEnd(Integer cvlanEnd) {
        this.cvlanEnd = cvlanEnd;
    }
}
