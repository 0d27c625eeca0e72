package com.welmerex.interfaces.snm;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;

/**
 * Converts the interface index of a switch NE between its logical (ifIndex) form, its physical
 * parts (slot, port, ...) and its display text.
 */
public interface ISwitchIndexConvertor {

    /** The logical index of the interface described by the physical parts. */
    long phycalToLogicIndex(SwitchInterfaceInfo switchIndexInfo);

    /** The physical parts of a logical index, filled into a copy of the given description. */
    SwitchInterfaceInfo logicIndexToInfo(SwitchInterfaceInfo switchIndexInfo, long switchIndex);

    /** The display text of the interface. */
    String logicIndexToString(SwitchInterfaceInfo switchInterfaceInfo);

    /** The physical text of a logical index on an NE type. */
    String logicToPhyIndex(int neType, int logicIndex);
}
