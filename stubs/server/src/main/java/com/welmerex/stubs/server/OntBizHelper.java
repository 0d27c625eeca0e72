/*
 * Stand-in for the management server's ONU service (IOntBizHelper): authorisation lists, sync,
 * batch query, states and port services of the ONUs of the in-memory network. The network's ONUs are the
 * management system's list; an NE's device holds the same, less the ONUs saved to the database only, plus the
 * ONUs authorised on it that the management system does not hold yet (network.txt "devonu"). Syncs move them
 * either way.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.onu.AddedOnuAuthInfoBean;
import com.welmerex.interfaces.anm.onu.IOnuBatchQueryResultCallBack;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.ISynOntNameResultCallBack;
import com.welmerex.interfaces.anm.onu.ISynOnuResultCallBack;
import com.welmerex.interfaces.anm.onu.OLTSerivceData;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.anm.onu.OnuBatchQueryResultBean;
import com.welmerex.interfaces.anm.onu.OnuDirectBean;
import com.welmerex.interfaces.anm.onu.OnuNameResult;
import com.welmerex.interfaces.anm.onu.OnuNumLimitRuleBean;
import com.welmerex.interfaces.anm.onu.OnuServiceVisualizationData;
import com.welmerex.interfaces.anm.onu.OnuStateBean;
import com.welmerex.interfaces.anm.onu.PonOnuNumOverrunBean;
import com.welmerex.interfaces.anm.onu.SynOnuName;
import com.welmerex.interfaces.anm.onu.SynOnuNameTaskInfo;
import com.welmerex.interfaces.anm.onu.SyncResultBean;
import com.welmerex.interfaces.anm.onu.VlanMode;
import com.welmerex.interfaces.anm.onu.svlan.SvlanBizType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

/** The ONUs of the network. */
public class OntBizHelper implements IOntBizHelper {

    private static final int LAN_KIND = 0;
    private static final int POTS_KIND = 1;

    private static final List<OnuNumLimitRuleBean> LIMIT_RULES = new ArrayList<OnuNumLimitRuleBean>();

    /** The PON number that asks for all PON ports of a slot. */
    private static final int ALL_PONS = 0xFFFF;
    /** The ONU number that asks the device for the first free number of the PON port. */
    private static final int FIRST_FREE = 65535;

    /** Compare results of an ONU of the two lists (OnuAuthorizeDetailBean): same, differing, in one list only. */
    private static final int SAME = 0;
    private static final int DIFFERENT = 1;
    private static final int ONE_LIST = 2;

    /** The ONUs that the management system holds and their device does not (saved to the database only), by id. */
    private static final Set<Integer> NM_ONLY = new HashSet<Integer>();
    /** The ONUs authorised on the devices that the management system does not hold (id 0). */
    private static List<OntBean> deviceOnly;

    private static Network net() {
        return Network.get();
    }

    private static ErrorCode unknownNe(int neId, ConfigErrorMessage errorMessage) {
        ErrorCode result = net().nes.containsKey(neId) ? null : Results.fail(Results.NOT_FOUND, "no NE " + neId);
        if (errorMessage != null) {
            Results.device(errorMessage, result == null ? Results.ok() : result);
        }
        return result;
    }

    /** The authorisation detail of the ONU. */
    static OnuAuthorizeDetailBean detail(OntBean ont) {
        OnuAuthorizeDetailBean bean = new OnuAuthorizeDetailBean();
        bean.setOnuId(ont.getId());
        bean.setSlotNo(ont.getSlotNo());
        bean.setPonNo(ont.getPonId());
        bean.setOnuNo(ont.getGrantNo());
        bean.setOnuType(ont.getType());
        bean.setAuthMode((int) OnuWhitelistTable.mode(ont));
        bean.setLogicId(text(ont.getLogicSn()));
        bean.setLogicPassword(text(ont.getLogicSnPassword()));
        bean.setName(ont.getName());
        bean.setFriendName(ont.getFriendName());
        bean.setPhyId(text(ont.getPhySN()));
        bean.setPhyPassword(text(ont.getPassword()));
        bean.setMacAddr(net().macs.get(ont.getPhySN()));
        bean.setUpTime(net().since);
        return bean;
    }

    /** An identifier as the device reports it: "" when the ONU has none. */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public ErrorCode getUnGrantOntList(ClientInfoBean clientInfo, List<Integer[]> onuList, int neId,
            List<OnuAuthorizeDetailBean> result, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(neId, errorMessage);
        if (refused != null) {
            return refused;
        }
        synchronized (net()) {
            for (OntBean ont : net().unauthorized) {
                boolean asked = onuList == null || onuList.isEmpty();
                for (Integer[] slotPon : onuList == null ? new ArrayList<Integer[]>() : onuList) {
                    asked |= slotPon.length > 1 && slotPon[0] == ont.getSlotNo()
                            && (slotPon[1] == ont.getPonId() || slotPon[1] == ALL_PONS);
                }
                if (ont.getNeId() == neId && asked) {
                    result.add(detail(ont));
                }
            }
        }
        return Results.ok();
    }

    /**
     * The NE's ONUs as its device holds them and as the management system does, each marked with how it compares
     * with the ONU the other list holds at its place (slot, PON, ONU number).
     */
    @Override
    public ErrorCode getOntList(ClientInfoBean clientInfo, int neId, List<OnuAuthorizeDetailBean> deviceBeans,
            List<OnuAuthorizeDetailBean> nmBeans, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(neId, errorMessage);
        if (refused != null) {
            return refused;
        }
        synchronized (net()) {
            List<OntBean> device = device(neId);
            List<OntBean> nm = getOnus(neId);
            for (OntBean ont : device) {
                deviceBeans.add(compared(ont, nm));
            }
            for (OntBean ont : nm) {
                nmBeans.add(compared(ont, device));
            }
        }
        return Results.ok();
    }

    /** The ONUs that the NE's device holds. */
    static List<OntBean> device(int neId) {
        List<OntBean> device = new ArrayList<OntBean>();
        for (OntBean ont : deviceOnly()) {
            if (ont.getNeId() == neId) {
                device.add(ont);
            }
        }
        for (OntBean ont : getOnus(neId)) {
            if (!NM_ONLY.contains(ont.getId()) && at(device, ont) == null) {
                device.add(ont);
            }
        }
        return device;
    }

    private static synchronized List<OntBean> deviceOnly() {
        if (deviceOnly == null) {
            deviceOnly = new ArrayList<OntBean>();
            for (ServerData.Rec r : ServerData.get().all("devonu")) {
                BoardBean board = net().boards.get(r.i(1));
                OntBean ont = new OntBean();
                ont.setBoardId(board.getObjId());
                ont.setNeId(board.getNetId());
                ont.setSlotNo(board.getSlotNo());
                ont.setPonId(r.i(2));
                ont.setGrantNo(r.i(3));
                ont.setType(r.i(4));
                ont.setName(r.s(5));
                ont.setFriendName(r.s(5));
                ont.setPhySN(r.s(6));
                ont.setPassword(r.s(8));
                net().macs.put(ont.getPhySN(), r.s(7));
                deviceOnly.add(ont);
            }
        }
        return deviceOnly;
    }

    /** The ONU of the list at the place of the ONU, or null. */
    private static OntBean at(List<OntBean> list, OntBean ont) {
        for (OntBean other : list) {
            if (other.getSlotNo() == ont.getSlotNo() && other.getPonId() == ont.getPonId()
                    && other.getGrantNo() == ont.getGrantNo()) {
                return other;
            }
        }
        return null;
    }

    private static OnuAuthorizeDetailBean compared(OntBean ont, List<OntBean> other) {
        OnuAuthorizeDetailBean bean = detail(ont);
        OntBean there = at(other, ont);
        bean.setContrastResult(there == null ? ONE_LIST : there == ont || there.getType() == ont.getType()
                && Objects.equals(there.getPhySN(), ont.getPhySN()) && Objects.equals(there.getPassword(), ont.getPassword())
                && Objects.equals(there.getLogicSn(), ont.getLogicSn())
                && Objects.equals(there.getLogicSnPassword(), ont.getLogicSnPassword()) ? SAME : DIFFERENT);
        return bean;
    }

    /**
     * Makes the management system's ONUs of the NE those its device holds ({@code toNm}), or the device's those the
     * management system holds; tells the client of the ONUs it added, changed or removed.
     */
    private static ErrorCode sync(int neId, boolean toNm, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(neId, errorMessage);
        if (refused != null) {
            return refused;
        }
        List<OntBean> changed = new ArrayList<OntBean>();
        synchronized (net()) {
            List<OntBean> device = device(neId);
            for (OntBean ont : getOnus(neId)) {
                NM_ONLY.remove(ont.getId());
                if (toNm && !device.contains(ont)) {
                    net().onts.remove(ont.getId());
                    net().online.remove(ont.getId());
                    changed.add(ont);
                }
            }
            for (OntBean ont : toNm ? device : new ArrayList<OntBean>()) {
                if (deviceOnly().contains(ont)) {
                    ont.setId(net().nextId());
                    ont.setOid(String.valueOf(ont.getId()));
                    ont.setCreateTime(Network.utcNow());
                    net().onts.put(ont.getId(), ont);
                    net().online.put(ont.getId(), Boolean.TRUE);
                    changed.add(ont);
                }
            }
            deviceOnly().removeIf(ont -> ont.getNeId() == neId);
        }
        Network.changed(changed);
        return Results.ok();
    }

    @Override
    public ErrorCode syncOnuFromDeviceToNm(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage) {
        return sync(neId, true, errorMessage);
    }

    @Override
    public ErrorCode syncOnuFromNmToDevice(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage) {
        return sync(neId, false, errorMessage);
    }

    /** Reads the NE's ONU list from the device into the management system. */
    @Override
    public ErrorCode unmManualSyncOnuList(ClientInfoBean clientInfo, int neId, ConfigErrorMessage errorMessage) {
        return sync(neId, true, errorMessage);
    }

    /**
     * Authorises the ONUs on their PON ports: refused when the slot holds no PON board, the PON
     * port or the ONU number is taken or beyond the board's limit. All or none are added. Written to the
     * device, an ONU without a number (65535) takes the first free one; saved to the database only, the
     * ONUs are not on the device.
     */
    @Override
    public ErrorCode manualAddOnt(ClientInfoBean clientInfo, int neId, List<OnuAuthorizeDetailBean> beans,
            boolean isSaveDevice, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(neId, errorMessage);
        if (refused != null) {
            return refused;
        }
        List<OntBean> changed = new ArrayList<OntBean>();
        synchronized (net()) {
            List<OntBean> added = new ArrayList<OntBean>();
            for (OnuAuthorizeDetailBean bean : beans) {
                BoardBean board = net().board(neId, bean.getSlotNo());
                int onuNo = bean.getOnuNo();
                int max = board == null ? 0 : CmStaticDataProvider.catalog().getPonMaxONUCount(board.getBoardType());
                int first = (int) OnuWhitelistTable.firstOnuNo(neId, bean.getPonNo(), max);
                for (int n = first; isSaveDevice && onuNo == FIRST_FREE && n < first + max; n++) {
                    onuNo = onu(neId, bean.getSlotNo(), bean.getPonNo(), n, added) == null ? n : onuNo;
                }
                String error = null;
                if (board == null || !CmStaticDataProvider.catalog().isPonBoard(board.getBoardType())) {
                    error = "no PON board in slot " + bean.getSlotNo();
                } else if (bean.getPonNo() < 1 || bean.getPonNo() > ponCount(board)) {
                    error = "no PON port " + bean.getPonNo() + " in slot " + bean.getSlotNo();
                } else if (onuNo < first || onuNo >= first + max) {
                    error = "ONU number " + onuNo + " is out of range";
                } else if (onu(neId, bean.getSlotNo(), bean.getPonNo(), onuNo, added) != null) {
                    error = "ONU number " + onuNo + " is taken";
                }
                if (error != null) {
                    return Results.device(errorMessage, Results.fail(Results.REFUSED, error));
                }
                OntBean ont = new OntBean();
                ont.setNeId(neId);
                ont.setBoardId(board.getObjId());
                ont.setSlotNo(bean.getSlotNo());
                ont.setPonId(bean.getPonNo());
                ont.setGrantNo(onuNo);
                ont.setType(bean.getOnuType());
                ont.setName(bean.getName());
                ont.setFriendName(bean.getFriendName());
                // the client names a physical ID it gives as an address (manual creation) in the MAC field
                ont.setPhySN(bean.getPhyId() == null || bean.getPhyId().isEmpty() ? bean.getMacAddr() : bean.getPhyId());
                ont.setPassword(bean.getPhyPassword());
                ont.setLogicSn(bean.getLogicId());
                ont.setLogicSnPassword(bean.getLogicPassword());
                ont.setOnuAuthMode(OnuWhitelistTable.onuMode(bean.getAuthMode(), text(bean.getLogicPassword())));
                added.add(ont);
            }
            for (OntBean ont : added) {
                ont.setId(net().nextId());
                ont.setOid(String.valueOf(ont.getId()));
                ont.setCreateTime(Network.utcNow());
                net().onts.put(ont.getId(), ont);
                net().online.put(ont.getId(), Boolean.TRUE);
                if (!isSaveDevice) {
                    NM_ONLY.add(ont.getId());
                    continue;
                }
                net().unauthorized.removeIf(u -> u.getPhySN() != null && u.getPhySN().equals(ont.getPhySN()));
            }
            changed.addAll(added);
        }
        Network.changed(changed);
        return Results.device(errorMessage, Results.ok());
    }

    private static int ponCount(BoardBean board) {
        int count = 0;
        for (PortBean port : board.getFrontView().getPortBeans()) {
            if (CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId())) {
                count++;
            }
        }
        return count;
    }

    private static OntBean onu(int neId, int slotNo, int ponNo, int onuNo, List<OntBean> more) {
        List<OntBean> all = new ArrayList<OntBean>(net().onts.values());
        all.addAll(more);
        for (OntBean ont : all) {
            if (ont.getNeId() == neId && ont.getSlotNo() == slotNo && ont.getPonId() == ponNo
                    && ont.getGrantNo() == onuNo) {
                return ont;
            }
        }
        return null;
    }

    /** Takes the names of the task's ONUs into the network, then ends the call back's pull. */
    @Override
    public ErrorCode synONTNames(ClientInfoBean clientInfo, SynOnuNameTaskInfo taskInfo,
            ISynOntNameResultCallBack callBack) {
        List<OntBean> renamed = new ArrayList<OntBean>();
        synchronized (net()) {
            for (SynOnuName name : taskInfo.getVecObject()) {
                OntBean ont = onu(name.getiNeID(), name.getiSlotNo(), name.getiPonNo(), name.getiOnuNo(),
                        new ArrayList<OntBean>());
                if (ont != null) {
                    ont.setName(name.getStrOnuName());
                    renamed.add(ont);
                }
            }
        }
        Network.changed(renamed);
        callBack.onReceiveDatas(new OnuNameResult());
        callBack.onPullCallEnd(Results.ok(), "synOnuName");
        return Results.ok();
    }

    /**
     * Syncs the ONU lists of the NEs from their devices into the management system, one NE after the other; each
     * NE's result carries the run's progress (NEs done, of the NEs asked).
     */
    @Override
    public ErrorCode synOnu(ClientInfoBean clientInfo, int[] neIds, ISynOnuResultCallBack callBack) {
        callBack.setPullCallable(new Pulls("synOnu", topic -> {
            for (int i = 0; i < neIds.length; i++) {
                SyncResultBean result = new SyncResultBean();
                result.setNeId(neIds[i]);
                ConfigErrorMessage message = new ConfigErrorMessage();
                result.setErrorCode(sync(neIds[i], true, message));
                result.setErrorMessage(message);
                result.setCompleteNum(i + 1);
                result.setTotalNum(neIds.length);
                callBack.onReceiveDatas(result);
            }
            callBack.onPullCallEnd(Results.ok(), topic);
        }));
        return Results.ok();
    }

    private static List<OntBean> getOnus(int neId) {
        List<OntBean> list = new ArrayList<OntBean>();
        synchronized (net()) {
            for (OntBean ont : net().onts.values()) {
                if (ont.getNeId() == neId) {
                    list.add(ont);
                }
            }
        }
        return list;
    }

    /** Finds ONUs by MAC (type 0), serial number (1) or password (2); conditions may be listed. */
    @Override
    public ErrorCode batchQueryOnu(ClientInfoBean clientInfo, String condition, int queryType,
            IOnuBatchQueryResultCallBack callBack) {
        List<String> wanted = new ArrayList<String>();
        for (String part : condition.split("[\\s,;]+")) {
            if (!part.isEmpty()) {
                wanted.add(part.toUpperCase());
            }
        }
        Vector<OnuBatchQueryResultBean> found = new Vector<OnuBatchQueryResultBean>();
        synchronized (net()) {
            for (OntBean ont : net().onts.values()) {
                String key = queryType == 0 ? net().macs.get(ont.getPhySN())
                        : queryType == 1 ? ont.getPhySN() : ont.getPassword();
                if (key != null && wanted.contains(key.toUpperCase())) {
                    OnuBatchQueryResultBean bean = new OnuBatchQueryResultBean();
                    bean.setOntBean(ont);
                    bean.setOnlineStatus(Boolean.TRUE.equals(net().online.get(ont.getId())) ? 1 : 0);
                    bean.setOltIp(net().nes.get(ont.getNeId()).getIp());
                    // the network's ONUs carry no port business (VLANs): its cells stay empty
                    bean.setOnuBusinessInfoBean(new OnuBatchQueryResultBean.OnuBusinessInfoBean());
                    found.add(bean);
                }
            }
        }
        callBack.setPullCallable(new Pulls("batchQueryOnu", topic -> {
            callBack.onReceiveDatas(found);
            callBack.onPullCallEnd(Results.ok(), topic);
        }));
        return Results.ok();
    }

    @Override
    public ErrorCode getOnuNumOverrunInfo(List<AddedOnuAuthInfoBean> added, List<PonOnuNumOverrunBean> result) {
        Map<String, PonOnuNumOverrunBean> byPon = new LinkedHashMap<String, PonOnuNumOverrunBean>();
        synchronized (net()) {
            for (AddedOnuAuthInfoBean onu : added) {
                String key = onu.getNeId() + "/" + onu.getSlotNo() + "/" + onu.getPonNo();
                PonOnuNumOverrunBean pon = byPon.get(key);
                if (pon == null) {
                    BoardBean board = net().board(onu.getNeId(), onu.getSlotNo());
                    pon = new PonOnuNumOverrunBean();
                    pon.setSlotNo(onu.getSlotNo());
                    pon.setPonNo(onu.getPonNo());
                    pon.setMaxNum(board == null ? 0
                            : CmStaticDataProvider.catalog().getPonMaxONUCount(board.getBoardType()));
                    int current = 0;
                    for (OntBean ont : net().onts.values()) {
                        if (ont.getNeId() == onu.getNeId() && ont.getSlotNo() == onu.getSlotNo()
                                && ont.getPonId() == onu.getPonNo()) {
                            current++;
                        }
                    }
                    pon.setCurrentNum(current);
                    byPon.put(key, pon);
                }
                pon.setAddNum(pon.getAddNum() + 1);
                pon.setIsOverrun(pon.getCurrentNum() + pon.getAddNum() > pon.getMaxNum());
            }
        }
        result.addAll(byPon.values());
        return Results.ok();
    }

    /**
     * [0] the last time the ONU went offline, [1] the last time it came online ("--" when never), UTC: an ONU keeps
     * the state it has since it was created (those of the data file: since the server's start).
     */
    @Override
    public ErrorCode getOnuOnlineInfo(OntBean ont, String[] onOfflineTime) {
        Boolean online = net().online.get(ont.getId());
        OntBean held = net().onts.get(ont.getId());
        if (online == null || held == null) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + ont.getId());
        }
        onOfflineTime[0] = online ? "--" : held.getCreateTime();
        if (onOfflineTime.length > 1) {
            onOfflineTime[1] = online ? held.getCreateTime() : "--";
        }
        return Results.ok();
    }

    /** Removes the ONUs' authorisation; each ONU's result goes into {@code result}. */
    @Override
    public ErrorCode queryOnuDeauthorzeResult(ClientInfoBean clientInfo, int neId, List<Integer> onuIds, int operatorId,
            List<DeauthorizeBean> result) {
        ErrorCode refused = unknownNe(neId, null);
        if (refused != null) {
            return refused;
        }
        List<OntBean> removed = new ArrayList<OntBean>();
        synchronized (net()) {
            for (Integer id : onuIds) {
                OntBean ont = net().onts.get(id);
                DeauthorizeBean bean = new DeauthorizeBean();
                bean.setOnuId(id);
                ConfigErrorMessage message = new ConfigErrorMessage();
                ErrorCode code = ont == null || ont.getNeId() != neId
                        ? Results.fail(Results.NOT_FOUND, "no ONU " + id + " on NE " + neId) : Results.ok();
                if (ont != null) {
                    bean.setSlotNo(ont.getSlotNo());
                    bean.setPonNo(ont.getPonId());
                    bean.setOnuNo(ont.getGrantNo());
                    if (ont.getNeId() == neId) {
                        net().onts.remove(id);
                        net().online.remove(id);
                        removed.add(ont);
                    }
                }
                bean.setErrorCode(code);
                bean.setErrorMessage(message);
                Results.device(message, code);
                result.add(bean);
            }
        }
        Network.changed(removed);
        return Results.ok();
    }

    /**
     * An ONU managed as an NE of its own (network.txt ontne): for the ONU (flag 2) its NE, for the NE
     * (flag 1) the OLT and the ONU; NE -1 when the ONU or NE is not managed so.
     */
    @Override
    public ErrorCode queryOnuDirectInfo(ClientInfoBean clientInfo, int flag, int id, OnuDirectBean result) {
        if (flag == 2 ? !net().onts.containsKey(id) : !net().nes.containsKey(id)) {
            return Results.fail(Results.NOT_FOUND, (flag == 2 ? "no ONU " : "no NE ") + id);
        }
        result.setNeID(-1);
        result.setOnuID(flag == 2 ? id : 0);
        for (ServerData.Rec r : ServerData.get().where("ontne", flag == 2 ? 2 : 1, id)) {
            OntBean ont = net().onts.get(r.i(2));
            if (ont != null) {
                result.setNeID(flag == 2 ? r.i(1) : ont.getNeId());
                result.setOnuID(ont.getId());
            }
        }
        return Results.ok();
    }

    /**
     * The SVLAN services of the ONU's ports (OnuSvlanHelper), each with the uplinks of the OLT services that carry
     * its SVLAN: the VLAN pool ranges holding it (VLAN version 0), else the VLAN of that number.
     */
    @Override
    public ErrorCode queryServiceVisualizationData(OntBean ont, int vlanVersion, List<OLTSerivceData> oltData,
            ConfigurationBean vlanConfig, List<OnuServiceVisualizationData> result) {
        if (!net().onts.containsKey(ont.getId())) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + ont.getId());
        }
        List<PortBean> ports = CmStaticDataProvider.catalog().getPortsByType(ont.getType());
        for (Map.Entry<Integer, int[]> service : OnuSvlanHelper.services(ont.getId()).entrySet()) {
            OnuServiceVisualizationData data = new OnuServiceVisualizationData();
            data.setServicePortNo(service.getKey());
            for (PortBean port : ports) {
                if (port.getPortNo() == service.getKey()) {
                    data.setPortName(port.getPortName());
                }
            }
            data.setServiceType(SvlanBizType.UNICAST);
            data.setCvlanMode(VlanMode.TAG_MODE);
            data.setSvlanId(service.getValue()[0]);
            data.setCvlanId(service.getValue()[1]);
            List<Long> uplinks = new ArrayList<Long>();
            for (OLTSerivceData olt : oltData) {
                long svlan = data.getSvlanId();
                boolean carries = vlanVersion == 0 ? olt.getStartVlanId() <= svlan && svlan <= olt.getEndVlanId()
                        : olt.getVlanNO() == svlan;
                for (Long uplink : carries && olt.getUplinkValues() != null ? olt.getUplinkValues() : new ArrayList<Long>()) {
                    if (uplink != null && !uplinks.contains(uplink)) {
                        uplinks.add(uplink);
                    }
                }
            }
            data.setUplinkValues(uplinks);
            data.setUplinks(new LinkedHashMap<Integer, List<NameValue>>());
            result.add(data);
        }
        return Results.ok();
    }

    /** Each "slot:port" uplink port: 1 when the NE has it, else 0. */
    @Override
    public ErrorCode queryUplinkPortStatus(OntBean ont, List<List<Integer>> ports, Map<String, Integer> result,
            ConfigErrorMessage errorMessage) {
        for (List<Integer> slotPort : ports) {
            BoardBean board = net().board(ont.getNeId(), slotPort.get(0));
            boolean up = false;
            for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                up |= port.getPortNo().equals(slotPort.get(1));
            }
            result.put(slotPort.get(0) + ":" + slotPort.get(1), up ? 1 : 0);
        }
        return Results.device(errorMessage, Results.ok());
    }

    @Override
    public ErrorCode queryOnuOnlineStatus(int neId, int onuId, List<OnuStateBean> result) {
        Boolean online = net().online.get(onuId);
        if (online == null) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + onuId);
        }
        OnuStateBean state = new OnuStateBean();
        state.setIsOnline(online);
        result.add(state);
        return Results.ok();
    }

    @Override
    public ErrorCode queryLanPortStatus(OntBean ont, int configId, List<Integer> portNos, Map<Integer, Integer> result,
            ConfigErrorMessage errorMessage) {
        return portStatus(ont, LAN_KIND, portNos, result, errorMessage);
    }

    @Override
    public ErrorCode queryVoicePortStatus(OntBean ont, int configId, List<Integer> portNos,
            Map<Integer, Integer> result, ConfigErrorMessage errorMessage) {
        return portStatus(ont, POTS_KIND, portNos, result, errorMessage);
    }

    /** Each asked port of the kind that the ONU type has: 1 (up) while the ONU is online, else 0. */
    private static ErrorCode portStatus(OntBean ont, int kind, List<Integer> portNos, Map<Integer, Integer> result,
            ConfigErrorMessage errorMessage) {
        Boolean online = net().online.get(ont.getId());
        if (online == null) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no ONU " + ont.getId()));
        }
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) == kind && portNos.contains(port.getTypePortNO())) {
                result.put(port.getTypePortNO(), online ? 1 : 0);
            }
        }
        return Results.device(errorMessage, Results.ok());
    }

    @Override
    public ErrorCode queryOnuLimitNumRules(List<OnuNumLimitRuleBean> result) {
        synchronized (LIMIT_RULES) {
            result.addAll(LIMIT_RULES);
        }
        return Results.ok();
    }

    /** Replaces the rules; a rule without an id gets the next free one. */
    @Override
    public ErrorCode setOnuLimitNumRules(List<OnuNumLimitRuleBean> rules) {
        synchronized (LIMIT_RULES) {
            int max = 0;
            for (OnuNumLimitRuleBean rule : rules) {
                max = Math.max(max, rule.getRuleId());
            }
            for (OnuNumLimitRuleBean rule : rules) {
                if (rule.getRuleId() <= 0) {
                    rule.setRuleId(++max);
                }
            }
            LIMIT_RULES.clear();
            LIMIT_RULES.addAll(rules);
        }
        return Results.ok();
    }
}
