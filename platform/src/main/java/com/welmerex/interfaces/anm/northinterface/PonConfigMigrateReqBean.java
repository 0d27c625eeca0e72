/*
 * Describes a PON config migration from a source OLT and slot to a host OLT and slot. It carries
 * lists of source and host PON numbers and a flag for whether PONs were picked. It is a parameter
 * of both execPonConfigMigrate and queryPonConfigMigrateProgress.
 */
package com.welmerex.interfaces.anm.northinterface;

import java.util.List;

public class PonConfigMigrateReqBean {
    /**
     * Both OLT ids are boxed and stay null until set, while the slot numbers are ints that read 0.
     */
    private Integer sourceOltId;
    private Integer hostOltId;
    private int sourceSlotNo;
    private int hostSlotNo;
    /**
     * Both lists are stored and returned by reference, so a caller that changes its list after
     * setSourcePon or setHostPon also changes this bean.
     */
    private List<Integer> sourcePon;
    private List<Integer> hostPon;
    private boolean hasSelectPon;

    public Integer getSourceOltId() {
        return sourceOltId;
    }

    public void setSourceOltId(Integer sourceOltId) {
        this.sourceOltId = sourceOltId;
    }

    public Integer getHostOltId() {
        return hostOltId;
    }

    public void setHostOltId(Integer hostOltId) {
        this.hostOltId = hostOltId;
    }

    public int getSourceSlotNo() {
        return sourceSlotNo;
    }

    public void setSourceSlotNo(int sourceSlotNo) {
        this.sourceSlotNo = sourceSlotNo;
    }

    public int getHostSlotNo() {
        return hostSlotNo;
    }

    public void setHostSlotNo(int hostSlotNo) {
        this.hostSlotNo = hostSlotNo;
    }

    public List<Integer> getSourcePon() {
        return sourcePon;
    }

    public void setSourcePon(List<Integer> sourcePon) {
        this.sourcePon = sourcePon;
    }

    public List<Integer> getHostPon() {
        return hostPon;
    }

    public void setHostPon(List<Integer> hostPon) {
        this.hostPon = hostPon;
    }

    public boolean isHasSelectPon() {
        return hasSelectPon;
    }

    public void setHasSelectPon(boolean hasSelectPon) {
        this.hasSelectPon = hasSelectPon;
    }
}
