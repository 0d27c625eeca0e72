package com.welmerex.interfaces.table;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

/**
 * A cell holding a switch interface's logical index, shown as the interface name. The convertor
 * turns between logical index and interface info for the NE type that the interface info names.
 */
public class SwitchIndexCellModel extends NumberCellModel {
    private final transient ISwitchIndexConvertor converter;
    private final SwitchInterfaceInfo interfaceInfo;

    public SwitchIndexCellModel(ISwitchIndexConvertor converter, SwitchInterfaceInfo interfaceInfo) {
        this.converter = converter;
        this.interfaceInfo = interfaceInfo;
    }

    public ISwitchIndexConvertor getConverter() {
        return converter;
    }

    public SwitchInterfaceInfo getInterfaceInfo() {
        return interfaceInfo;
    }

    /** The interface name of a logical index, e.g. "Port 1/2". */
    public String getInterfaceStr(long index) {
        SwitchInterfaceInfo info = new SwitchInterfaceInfo();
        info.setNeType(interfaceInfo.getNeType());
        info.setType(interfaceInfo.getType());
        return converter.logicIndexToString(converter.logicIndexToInfo(info, index));
    }
}
