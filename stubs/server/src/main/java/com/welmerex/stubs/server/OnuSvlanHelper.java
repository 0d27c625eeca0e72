/*
 * Stand-in for the management server's ONU SVLAN batch service (IOnuSvlanHelper): the SVLAN and
 * CVLAN of each ONU port service, started from the network's svlan records and kept in memory;
 * a batch modification rewrites the services whose SVLAN and CVLAN its rules name.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.svlan.IOnuSvlanHelper;
import com.welmerex.interfaces.anm.onu.svlan.IOnuSvlanResultCallBack;
import com.welmerex.interfaces.anm.onu.svlan.OnuPortSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.SvlanBizType;
import com.welmerex.interfaces.anm.onu.svlan.SvlanCmdType;
import com.welmerex.interfaces.anm.onu.svlan.SvlanConfigError;
import com.welmerex.interfaces.anm.onu.svlan.SvlanModificationRule;
import com.welmerex.interfaces.anm.onu.svlan.SvlanResultType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The SVLAN services of the ONUs' ports, by ONU id, then port number: {SVLAN, CVLAN}. */
public class OnuSvlanHelper implements IOnuSvlanHelper {

    private static final Map<Integer, Map<Integer, int[]>> SERVICES = new TreeMap<Integer, Map<Integer, int[]>>();

    static {
        for (ServerData.Rec r : ServerData.get().all("svlan")) {
            SERVICES.computeIfAbsent(r.i(1), k -> new TreeMap<Integer, int[]>()).put(r.i(2), new int[] {r.i(3), r.i(4)});
        }
    }

    /** The services of the ONU's ports as they are now: port number to {SVLAN, CVLAN}. */
    static Map<Integer, int[]> services(int onuId) {
        Map<Integer, int[]> copy = new TreeMap<Integer, int[]>();
        synchronized (SERVICES) {
            SERVICES.getOrDefault(onuId, copy).forEach((port, service) -> copy.put(port, service.clone()));
        }
        return copy;
    }

    /** The selected ONUs of the NE: by board (id or slot), then PON (an empty map or set: all; no boards: the whole NE). */
    private static List<OntBean> selected(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected) {
        Network net = Network.get();
        List<OntBean> list = new ArrayList<OntBean>();
        if (selected.isEmpty()) {
            for (OntBean ont : net.onts.values()) {
                if (ont.getNeId() == neId) {
                    list.add(ont);
                }
            }
        }
        for (Map.Entry<Integer, Map<Integer, Set<Integer>>> entry : selected.entrySet()) {
            BoardBean board = net.boards.get(entry.getKey());
            if (board == null || board.getNetId() != neId) {
                board = net.board(neId, entry.getKey());
            }
            for (OntBean ont : net.onts.values()) {
                if (board == null || ont.getBoardId() != board.getObjId()) {
                    continue;
                }
                Set<Integer> onus = entry.getValue().get(ont.getPonId());
                if (entry.getValue().isEmpty() || onus != null && (onus.isEmpty() || onus.contains(ont.getId()))) {
                    list.add(ont);
                }
            }
        }
        return list;
    }

    private static OnuSvlanInfo info(OntBean ont, SvlanResultType result) {
        OnuSvlanInfo info = new OnuSvlanInfo();
        info.setOntBean(ont);
        info.setSlotNo(ont.getSlotNo());
        info.setPonNo(ont.getPonId());
        info.setOnuNo(ont.getGrantNo());
        info.setOnuName(ont.getName());
        OntTypeBean type = CmStaticDataProvider.catalog().getOntTypesById(ont.getType());
        info.setOnuTypeName(type == null ? String.valueOf(ont.getType()) : type.getName());
        List<OnuPortSvlanInfo> items = new ArrayList<OnuPortSvlanInfo>();
        for (Map.Entry<Integer, int[]> port : SERVICES.getOrDefault(ont.getId(), new TreeMap<Integer, int[]>()).entrySet()) {
            OnuPortSvlanInfo item = new OnuPortSvlanInfo();
            item.setPortNos(String.valueOf(port.getKey()));
            item.setPortNames("LAN " + port.getKey());
            item.setPortTypes("LAN");
            item.setSvlanId(port.getValue()[0]);
            item.setCvlanId(port.getValue()[1]);
            item.setBizType(SvlanBizType.UNICAST);
            item.setSuccess(result != SvlanResultType.FAILURE);
            items.add(item);
        }
        info.setSubItems(items);
        info.setConfigErrors(new ArrayList<SvlanConfigError>());
        info.setExecutionResult(items.isEmpty() ? SvlanResultType.NOT_CONFIG : result);
        return info;
    }

    private static SvlanConfigError done(ErrorCode code) {
        SvlanConfigError error = new SvlanConfigError();
        error.setCmdType(SvlanCmdType.ONU_BATCH_CFG);
        error.setErrorCode(code);
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, code);
        error.setDeviceError(message);
        return error;
    }

    private static void report(List<OnuSvlanInfo> results, IOnuSvlanResultCallBack callBack, String call) {
        Thread thread = new Thread(() -> {
            callBack.dataReceived(results, 100);
            callBack.onPullCallEnd(done(Results.ok()), call);
        }, "stub-server-" + call);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public ErrorCode querySvlanData(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected, List<OnuSvlanInfo> result) {
        if (!Network.get().nes.containsKey(neId)) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        synchronized (SERVICES) {
            for (OntBean ont : selected(neId, selected)) {
                result.add(info(ont, SvlanResultType.SUCCESS));
            }
        }
        return Results.ok();
    }

    /** The devices hold what the server holds: a sync reports the ONUs' services as they are. */
    @Override
    public ErrorCode syncSvlanData(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected, IOnuSvlanResultCallBack callBack) {
        List<OnuSvlanInfo> results = new ArrayList<OnuSvlanInfo>();
        ErrorCode code = querySvlanData(neId, selected, results);
        if (code.getCode() == 0) {
            report(results, callBack, "syncSvlan");
        }
        return code;
    }

    /**
     * Gives the services whose SVLAN is a rule's old SVLAN (and whose CVLAN lies in the rule's
     * CVLAN range, when one is given) the rule's new SVLAN.
     */
    @Override
    public ErrorCode batchModifySvlan(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected,
            List<SvlanModificationRule> rules, IOnuSvlanResultCallBack callBack) {
        if (!Network.get().nes.containsKey(neId)) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        List<OnuSvlanInfo> results = new ArrayList<OnuSvlanInfo>();
        synchronized (SERVICES) {
            for (OntBean ont : selected(neId, selected)) {
                for (int[] service : SERVICES.getOrDefault(ont.getId(), new TreeMap<Integer, int[]>()).values()) {
                    for (SvlanModificationRule rule : rules) {
                        boolean inRange = rule.getClvanStartingValue() <= 0 && rule.getClvanEndingValue() <= 0
                                || service[1] >= rule.getClvanStartingValue() && service[1] <= rule.getClvanEndingValue();
                        if (service[0] == rule.getOldSvlanId() && inRange) {
                            service[0] = rule.getNewSvlanId();
                            break;
                        }
                    }
                }
                results.add(info(ont, SvlanResultType.SUCCESS));
            }
        }
        report(results, callBack, "modifySvlan");
        return Results.ok();
    }
}
