package com.welmerex.interfaces.anm.devicecapability;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IDataModelExt {
    /** Fills the capability of an NE; fromDevice reads it anew instead of from the cache. */
    ErrorCode getDeviceCapability(ClientInfoBean clientInfo, int neId, DeviceCapabilityBean capability,
            boolean fromDevice);
}
