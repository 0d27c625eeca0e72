/*
 * Stand-in for the management server's MDU voice service (IQueryMduPhoneNumHelper): the hybrid
 * intercept switch of each NE, kept in memory, and the device version sync of NEs.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;
import com.welmerex.interfaces.anm.onu.IQueryMduPhoneNumHelper;
import com.welmerex.interfaces.anm.statistic.IStatisticQueryCallBack;
import com.welmerex.interfaces.anm.statistic.StstisticResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/** The NEs' intercept switches (off until switched on). */
public class QueryMduPhoneNumHelper implements IQueryMduPhoneNumHelper {

    private static final Map<Integer, Boolean> SWITCHES = new ConcurrentHashMap<Integer, Boolean>();

    /** The device versions are those of the type catalog: a sync checks that each NE is known. */
    @Override
    public ErrorCode synDeviceVersion(ClientInfoBean clientInfo, List<Integer> neIds, IStatisticQueryCallBack callBack) {
        for (Integer neId : neIds) {
            if (!Network.get().nes.containsKey(neId)) {
                return Results.fail(Results.NOT_FOUND, "no NE " + neId);
            }
        }
        Thread thread = new Thread(() -> {
            callBack.onReceiveDatas(new ArrayList<StstisticResultBean>());
            callBack.onPullCallEnd(Results.ok(), "synDeviceVersion");
        }, "stub-server-version-sync");
        thread.setDaemon(true);
        thread.start();
        return Results.ok();
    }

    @Override
    public ErrorCode getNeInterceptSwitchConfig(ClientInfoBean clientInfo, Vector<HybridInterceptSwitchBean> result) {
        for (NEBean ne : Network.get().nes.values()) {
            HybridInterceptSwitchBean bean = new HybridInterceptSwitchBean();
            bean.setNeId(ne.getObjId());
            bean.setNeIp(ne.getIp());
            bean.setNeName(ne.getName());
            bean.setLogicDomain("");
            bean.setIsOpen(SWITCHES.getOrDefault(ne.getObjId(), Boolean.FALSE));
            result.add(bean);
        }
        return Results.ok();
    }

    /** Sets the changed switches, then fills {@code beans} with every NE's switch. */
    @Override
    public ErrorCode saveNeInterceptSwitchConfig(ClientInfoBean clientInfo, Map<Integer, Boolean> neSwitchMap,
            Map<Integer, HybridInterceptSwitchBean> neMap, Vector<HybridInterceptSwitchBean> beans) {
        for (Integer neId : neSwitchMap.keySet()) {
            if (!Network.get().nes.containsKey(neId)) {
                return Results.fail(Results.NOT_FOUND, "no NE " + neId);
            }
        }
        SWITCHES.putAll(neSwitchMap);
        return getNeInterceptSwitchConfig(clientInfo, beans);
    }
}
