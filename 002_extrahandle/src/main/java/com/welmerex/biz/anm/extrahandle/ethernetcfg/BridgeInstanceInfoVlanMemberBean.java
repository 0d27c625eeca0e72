/*
 * Holds one MSTP instance VLAN member: its VLAN id and the reserved bytes that follow it in the
 * byte format.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

/**
 * MSTP 实例 VLAN 成员，vlan后跟32字节保留位
 * */
public class BridgeInstanceInfoVlanMemberBean {
    private int bridgInstanceVlanId ;
    private byte[] reserved;

    /**
     * Defaults to VLAN 0 with 32 zero reserved bytes.
     */
    public BridgeInstanceInfoVlanMemberBean() {
        this(0x00);
    }

    public BridgeInstanceInfoVlanMemberBean(int vlanId) {
        this(vlanId, new byte[32]);
    }

    public BridgeInstanceInfoVlanMemberBean(int vlanId, byte[] reserved) {
        this.bridgInstanceVlanId = vlanId;
        this.reserved = reserved;
    }

    /**
     * @return int
     */
    public int getBridgInstanceVlanId() {
        return bridgInstanceVlanId;
    }

    /**
     * Returns a one-element row, matching the dialog table's single column.
     */
    public Object[] getPropertyObjectArray() {
        return new Object[] { bridgInstanceVlanId};
    }

    /**
     * Returns the held array itself, so changes to it change this bean.
     */
    public byte[] getReserved() {
        return reserved;
    }
}
