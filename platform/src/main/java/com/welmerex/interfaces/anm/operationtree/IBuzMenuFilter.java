package com.welmerex.interfaces.anm.operationtree;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;

/** Decides which business menu items an object shows. */
public interface IBuzMenuFilter {
    boolean shouldFilterByContext(CmdItemBean cmdItem);

    boolean isHasPrivilege(int operationId);

    DeviceCapabilityBean getDeviceCapability();
}
