/*
 * Reads, writes and triggers the topology-discovery task settings. startPolling makes a remote
 * call to a global service to start a discovery run and turns its reply into an ErrorCode.
 * getLldpNeTopoBean decodes the bytes stored in the "TopoDiscover" system property into an enable
 * flag and an interval. setLldpNeTopoBean encodes a bean into that same byte layout and adds or
 * updates the property through the operation-log helper. So the getter and setter must agree on
 * the key "TopoDiscover" and on the TOPODiscoverTaskCfgIce layout.
 */
package com.welmerex.biz.anm;

import Ice.ByteSeqHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.busclient.trans.RpcTransHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.ISysPropertyWithOperLogHelper;
import com.welmerex.interfaces.core.ISystemProperty;
import com.welmerex.interfaces.topology.ILldpNeTopoFindHelper;
import com.welmerex.interfaces.topology.LldpNeTopoBean;

import java.io.Serializable;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

import unmapi.ErrorCodeIce;
import unmapi.globalservice.TOPODiscoverTaskCfgIce;
import unmapi.globalservice.TOPODiscoverTaskCfgIceHolder;

public class LldpNeTopoHelper implements ILldpNeTopoFindHelper {

    /**
     * Only startPolling uses this RPC helper; the property methods go through the system-property
     * services.
     */
    private RpcTransHelper helper = new RpcTransHelper(true);
    private ISystemProperty systemProperty = Lookup.getDefault().lookup(ISystemProperty.class);

    @Override
    public ErrorCode startPolling() {
        // Calls operation "LLDPTOPODiscover" on service "unmglobalservice"; the reply's iType and
        // lCode are copied as they are into the returned ErrorCode.
        ErrorCodeIce errorCodeIce = helper.call("unmglobalservice", "", "LLDPTOPODiscover", 0, 0, 0, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
        return new ErrorCode(errorCodeIce.iType, errorCodeIce.lCode);
    }

    @Override
    public LldpNeTopoBean getLldpNeTopoBean() {
        // When no property is stored yet, the method falls back to disabled with an interval of
        // 10.
        Serializable serializable = systemProperty.getProperty("TopoDiscover");
        if (serializable != null) {
            byte[] raw = (byte[]) serializable;
            RawSerializeTool rawTool = new RawSerializeTool();
            TOPODiscoverTaskCfgIceHolder h = new TOPODiscoverTaskCfgIceHolder();
            try {
                rawTool.load(raw, h, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception e) {
                e.printStackTrace();
                // A stored value that fails to decode gets the same default as a missing one:
                // disabled, interval 10.
                return new LldpNeTopoBean(false, 10);
            }
            TOPODiscoverTaskCfgIce icebean = h.value;
            return new LldpNeTopoBean(icebean.bEnable, icebean.iIntervalTime);
        } else {
            return new LldpNeTopoBean(false, 10);
        }
    }

    @Override
    public ErrorCode setLldpNeTopoBean(LldpNeTopoBean bean) {
        TOPODiscoverTaskCfgIce icebean = new TOPODiscoverTaskCfgIce();
        icebean.bEnable = bean.isEnable();
        // The bean's minutes go into iIntervalTime, which is the field getLldpNeTopoBean reads
        // back as the interval.
        icebean.iIntervalTime = bean.getMinutes();
        RawSerializeTool rawTool = new RawSerializeTool();
        ByteSeqHolder h = new ByteSeqHolder();
        try {
            rawTool.save(h, icebean, 0, 0, 0, 0);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        // Whether the property already exists decides between add and update. The same key is used
        // in both branches.
        Serializable serializable = systemProperty.getProperty("TopoDiscover");
        ISysPropertyWithOperLogHelper helper = Lookup.getDefault().lookup(ISysPropertyWithOperLogHelper.class);
        if (serializable == null) {
            helper.addProperty("TopoDiscover", h.value, ClientInfoFactory.create(65786));
        } else {
            helper.updateProperty("TopoDiscover", h.value, ClientInfoFactory.create(65786));
        }
        return new ErrorCode(0, 0);
    }
}
