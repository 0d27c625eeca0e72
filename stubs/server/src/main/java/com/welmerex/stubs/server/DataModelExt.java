/*
 * Stand-in for the management server's NE capability service (IDataModelExt): the capabilities of
 * each NE type, read from types.txt "necap" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** NE capabilities. */
public class DataModelExt implements IDataModelExt {

    @Override
    public ErrorCode getDeviceCapability(ClientInfoBean clientInfo, int neId, DeviceCapabilityBean capability,
            boolean fromDevice) {
        NEBean ne = Network.get().nes.get(neId);
        ServerData.Rec r = ne == null ? null : ServerData.get().find("necap", ne.getNeType());
        if (r == null) {
            return Results.fail(Results.NOT_FOUND, "no capabilities of NE " + neId);
        }
        CapabilityBean caps = new CapabilityBean();
        for (String pair : r.s(3).split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            try {
                CapabilityBean.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), int.class)
                        .invoke(caps, Integer.parseInt(pair.substring(eq + 1).trim()));
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("types.txt: unknown capability " + name, e);
            }
        }
        List<BatchCfgCapabilityBean> batch = new ArrayList<BatchCfgCapabilityBean>();
        for (String entry : r.s(4).isEmpty() ? new String[0] : r.s(4).split(",")) {
            // a command id, with the template types the device takes for it after a colon (e.g. 28960:3/4)
            String[] parts = entry.trim().split(":");
            BatchCfgCapabilityBean cap = new BatchCfgCapabilityBean();
            cap.setCmdId(Integer.parseInt(parts[0].trim()));
            List<Integer> types = new ArrayList<Integer>();
            for (String type : parts.length > 1 ? parts[1].split("/") : new String[0]) {
                types.add(Integer.decode(type.trim()));
            }
            cap.setTemplateTypes(types);
            batch.add(cap);
        }
        capability.setRms(r.i(2));
        capability.setCapability(caps);
        capability.setBatchConfigCaps(batch);
        return Results.ok();
    }
}
