package com.welmerex.biz.core.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

import org.openide.util.Lookup;

/**
 * An NE's capabilities as the server keeps them (read from the device when first asked).
 */
public final class DeviceCapUtil {

    private DeviceCapUtil() {
    }

    /** The NE's capability flags, or null when they cannot be read. */
    public static CapabilityBean getCapabilityBean(int neId) {
        DeviceCapabilityBean capability = new DeviceCapabilityBean();
        ErrorCode code = Lookup.getDefault().lookup(IDataModelExt.class).getDeviceCapability(ClientInfoFactory.create(0),
                neId, capability, false);
        return ErrorCodeUtil.isSuccess(code) ? capability.getCapability() : null;
    }

    /** An AN5516-series NE running the V4 data model (it reports a VLAN model version). */
    public static boolean isAN5516V4(int neId) {
        NEBean ne = NeObjectUtil.getNEBean(neId);
        if (ne == null || !NeObjectUtil.isAN5516Series(ne.getNeType())) {
            return false;
        }
        CapabilityBean capability = getCapabilityBean(neId);
        return capability != null && capability.getVlanVersion() > 0;
    }
}
