/*
 * One ONU moved by a migration, named by OLT, slot, port and ONU on the source side and by the
 * same four on the destination side, each kept as a String with no parsing or check.
 */
package com.welmerex.interfaces.anm.migrate;

public class OnuObject {
    private String srcOlt;
    private String srcSlot;
    private String srcPort;
    private String srcOnu;
    /**
     * The destination fields mirror the source fields one to one; this class does not require any
     * of them to be set.
     */
    private String dstOlt;
    private String dstSlot;
    private String dstPort;
    private String dstOnu;
    /**
     * A Boolean object rather than a boolean, so it has three states: null until set, then true or
     * false; unboxing it while it is null throws NullPointerException.
     */
    private Boolean srcDeleted;

    public String getSrcOlt() {
        return srcOlt;
    }

    public void setSrcOlt(String srcOlt) {
        this.srcOlt = srcOlt;
    }

    public String getSrcSlot() {
        return srcSlot;
    }

    public void setSrcSlot(String srcSlot) {
        this.srcSlot = srcSlot;
    }

    public String getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(String srcPort) {
        this.srcPort = srcPort;
    }

    public String getSrcOnu() {
        return srcOnu;
    }

    public void setSrcOnu(String srcOnu) {
        this.srcOnu = srcOnu;
    }

    public String getDstOlt() {
        return dstOlt;
    }

    public void setDstOlt(String dstOlt) {
        this.dstOlt = dstOlt;
    }

    public String getDstSlot() {
        return dstSlot;
    }

    public void setDstSlot(String dstSlot) {
        this.dstSlot = dstSlot;
    }

    public String getDstPort() {
        return dstPort;
    }

    public void setDstPort(String dstPort) {
        this.dstPort = dstPort;
    }

    public String getDstOnu() {
        return dstOnu;
    }

    public void setDstOnu(String dstOnu) {
        this.dstOnu = dstOnu;
    }

    public Boolean getSrcDeleted() {
        return srcDeleted;
    }

    public void setSrcDeleted(Boolean srcDeleted) {
        this.srcDeleted = srcDeleted;
    }
}
