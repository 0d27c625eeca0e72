package com.welmerex.interfaces.bean.snm;

/** Builds the {@link SwitchInterfaceInfo} of an Ethernet port, an Ethernet trunk or a VLAN interface. */
public final class SwitchInterfaceFactory {
    /** Interface type of an Ethernet port. */
    public static final int TYPE_ETH = 1;
    /** Interface type of an Ethernet trunk (aggregation). */
    public static final int TYPE_ETH_TRUNK = 2;
    /** Interface type of a VLAN interface. */
    public static final int TYPE_VLAN = 3;

    private SwitchInterfaceFactory() {
    }

    /** The Ethernet port unit/slot/card/port (as the interface names read: slot/card/port); virtualnum is the port's virtual number. */
    public static SwitchInterfaceInfo createETHInterfaceInfo(int neType, int unit, int slot, int card,
            int port, int virtualnum) {
        SwitchInterfaceInfo info = create(neType, TYPE_ETH, virtualnum);
        info.setCard(card);
        info.setUnit(unit);
        info.setSlot(slot);
        info.setPort(port);
        return info;
    }

    /** The Ethernet trunk with number trunkNo. */
    public static SwitchInterfaceInfo createTRUNKInterfaceInfo(int neType, int trunkNo) {
        return create(neType, TYPE_ETH_TRUNK, trunkNo);
    }

    /** The VLAN interface of vlanId. */
    public static SwitchInterfaceInfo createVLANInterfaceInfo(int neType, int vlanId) {
        return create(neType, TYPE_VLAN, vlanId);
    }

    private static SwitchInterfaceInfo create(int neType, int type, long virtualnum) {
        SwitchInterfaceInfo info = new SwitchInterfaceInfo();
        info.setNeType(neType);
        info.setType(type);
        info.setVirtualnum(virtualnum);
        return info;
    }
}
