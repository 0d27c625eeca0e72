/*
 * Stand-in for the interface index (ifIndex) layout of the stand-in's switch NEs
 * (ISwitchIndexConvertor): type in bits 28-31, unit 25-27, slot 19-24, card 16-18, port 6-15 and
 * channel 0-5; a virtual interface (type 3 and above) keeps its number in bits 0-23.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

/** Converts interface indexes of the stand-in's NEs. */
public class SwitchIndexConvertor implements ISwitchIndexConvertor {

    private static final int VIRTUAL_TYPE = 3;

    private static long bits(long value, int shift, int width) {
        return (value & ((1L << width) - 1)) << shift;
    }

    private static long field(long index, int shift, int width) {
        return (index >>> shift) & ((1L << width) - 1);
    }

    @Override
    public long phycalToLogicIndex(SwitchInterfaceInfo info) {
        long index = bits(info.getType(), 28, 4);
        if (info.getType() >= VIRTUAL_TYPE) {
            return index | bits(info.getVirtualnum(), 0, 24);
        }
        return index | bits(info.getUnit(), 25, 3) | bits(info.getSlot(), 19, 6) | bits(info.getCard(), 16, 3)
                | bits(info.getPort(), 6, 10) | bits(info.getChannel(), 0, 6);
    }

    @Override
    public SwitchInterfaceInfo logicIndexToInfo(SwitchInterfaceInfo switchIndexInfo, long switchIndex) {
        SwitchInterfaceInfo info = new SwitchInterfaceInfo();
        if (switchIndexInfo != null) {
            info.setNeType(switchIndexInfo.getNeType());
            info.setPhyType(switchIndexInfo.getPhyType());
        }
        info.setType(field(switchIndex, 28, 4));
        if (info.getType() >= VIRTUAL_TYPE) {
            info.setVirtualnum(field(switchIndex, 0, 24));
        } else {
            info.setUnit(field(switchIndex, 25, 3));
            info.setSlot(field(switchIndex, 19, 6));
            info.setCard(field(switchIndex, 16, 3));
            info.setPort(field(switchIndex, 6, 10));
            info.setChannel(field(switchIndex, 0, 6));
        }
        return info;
    }

    /** "Ethernet 0/3/1", "Eth-Trunk 2", "Vlanif 100", ... */
    @Override
    public String logicIndexToString(SwitchInterfaceInfo info) {
        if (info.getType() == 1) {
            return "Ethernet " + info.getUnit() + "/" + info.getSlot() + "/" + info.getPort();
        }
        if (info.getType() == 2) {
            return "Eth-Trunk " + info.getPort();
        }
        if (info.getType() == VIRTUAL_TYPE) {
            return "Vlanif " + info.getVirtualnum();
        }
        return "Interface " + phycalToLogicIndex(info);
    }

    @Override
    public String logicToPhyIndex(int neType, int logicIndex) {
        SwitchInterfaceInfo info = new SwitchInterfaceInfo();
        info.setNeType(neType);
        return logicIndexToString(logicIndexToInfo(info, logicIndex & 0xFFFFFFFFL));
    }
}
