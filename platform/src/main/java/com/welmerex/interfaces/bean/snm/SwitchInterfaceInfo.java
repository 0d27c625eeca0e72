/*
 * Plain holder for where a switch interface sits. SwitchInterfaceFactory fills the NE type, the
 * interface type and the virtual number, and for Ethernet ports also the unit, card, slot and
 * port.
 */
package com.welmerex.interfaces.bean.snm;

import java.io.Serializable;

/**
 * The physical description of a switch interface: NE type, interface type (1 Ethernet, 2 Ethernet
 * trunk, 3 VLAN, ...), and its unit, card, slot, port, channel and virtual number.
 */
public class SwitchInterfaceInfo implements Serializable {
    private int neType;
    /**
     * No factory method sets phyType or channel, so they stay 0 unless a caller sets them.
     */
    private int phyType;
    /**
     * Held as a long, though the factory's type constants are ints; compare it with TYPE_ETH,
     * TYPE_ETH_TRUNK or TYPE_VLAN.
     */
    private long type;
    private long unit;
    private long card;
    private long slot;
    private long port;
    private long channel;
    /**
     * Its meaning follows the type: the port's virtual number for Ethernet, the trunk number for a
     * trunk, and the VLAN id for a VLAN interface.
     */
    private long virtualnum;

    public int getNeType() {
        return neType;
    }

    public void setNeType(int neType) {
        this.neType = neType;
    }

    public int getPhyType() {
        return phyType;
    }

    public void setPhyType(int phyType) {
        this.phyType = phyType;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getUnit() {
        return unit;
    }

    public void setUnit(long unit) {
        this.unit = unit;
    }

    public long getCard() {
        return card;
    }

    public void setCard(long card) {
        this.card = card;
    }

    public long getSlot() {
        return slot;
    }

    public void setSlot(long slot) {
        this.slot = slot;
    }

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public long getChannel() {
        return channel;
    }

    public void setChannel(long channel) {
        this.channel = channel;
    }

    public long getVirtualnum() {
        return virtualnum;
    }

    public void setVirtualnum(long virtualnum) {
        this.virtualnum = virtualnum;
    }
}
