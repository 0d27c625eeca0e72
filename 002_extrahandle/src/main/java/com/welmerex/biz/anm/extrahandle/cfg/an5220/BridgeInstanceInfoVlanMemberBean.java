/*
 * Holds one VLAN range of a bridge instance: start and end IDs plus an opaque reserved byte block
 * carried along for the device record.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

public class BridgeInstanceInfoVlanMemberBean {

    private int bridgInstanceStartVlanId;
    private int bridgInstanceEndVlanId;
    private byte[] reserved;

    public BridgeInstanceInfoVlanMemberBean(int bridgInstanceStartVlanId, int bridgInstanceEndVlanId) {
        // Supplies a reserved block of 8 zero bytes; beans rebuilt from table rows get this block.
        this(bridgInstanceStartVlanId, bridgInstanceEndVlanId, new byte[8]);
    }

    public BridgeInstanceInfoVlanMemberBean(int bridgInstanceStartVlanId, int bridgInstanceEndVlanId,
                                            byte[] reserved) {
        super();
        this.bridgInstanceStartVlanId = bridgInstanceStartVlanId;
        this.bridgInstanceEndVlanId = bridgInstanceEndVlanId;
        this.reserved = reserved;
    }

    public int getBridgInstanceEndVlanId() {
        return bridgInstanceEndVlanId;
    }

    public void setBridgInstanceEndVlanId(int bridgInstanceEndVlanId) {
        this.bridgInstanceEndVlanId = bridgInstanceEndVlanId;
    }

    public int getBridgInstanceStartVlanId() {
        return bridgInstanceStartVlanId;
    }

    public void setBridgInstanceStartVlanId(int bridgInstanceStartVlanId) {
        this.bridgInstanceStartVlanId = bridgInstanceStartVlanId;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * The order matches the table columns, with start at index 0 and end at index 1; the reserved
     * block is left out, so the table never shows it.
     */
    public Object[] getPropertyObjectArray() {
        return new Object[]{bridgInstanceStartVlanId, bridgInstanceEndVlanId};
    }
}
