/*
 * Plain data holder for one main-card row: a port type code with its display name, a slot/trunk
 * number and a port number.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp;

public class MainCardIGMPAddrtableBean {

    // 类型
    private int porttype;
    /**
     * Display label only; the dialog fills it from its code-to-label map and never writes it to
     * the byte form.
     */
    private String porttypeName;
    // 端口
    private int port;

    private int slotTrunk;

    public int getPort() {
        return port;
    }

    public int getPorttype() {
        return porttype;
    }

    public String getPorttypeName() {
        return porttypeName;
    }

    public int getSlotTrunk() {
        return slotTrunk;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPorttype(int porttype) {
        this.porttype = porttype;
    }

    public void setPorttypeName(String porttypeName) {
        this.porttypeName = porttypeName;
    }

    public void setSlotTrunk(int slotTrunk) {
        this.slotTrunk = slotTrunk;
    }
}
