/*
 * Stand-in for the management server's new-ONU pre-configuration (IOnuPreConfigHelper): each
 * pre-configuration authorises its ONU (through the ONU service, OntBizHelper) on the OLT of its
 * address; runs are kept as executing, then as records with their result, and the subscribed
 * panels hear of each step. The QinQ and VEIP services listed with a run are kept with its record.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The pre-configurations being executed and those done. */
public class OnuPreConfigHelper implements IOnuPreConfigHelper {

    private static final String EXECUTING_PANEL = "ExeCutingPanel";
    private static final String RECORDED_PANEL = "RecordedPanel";

    private static final List<VecDataBean> EXECUTING = new CopyOnWriteArrayList<VecDataBean>();
    private static final List<VecDataBean> RECORDED = new CopyOnWriteArrayList<VecDataBean>();

    private final Map<String, IOnuPreConfigCallBack> panels = new ConcurrentHashMap<String, IOnuPreConfigCallBack>();
    private volatile Map<String, Integer> onuTypeNo = Collections.emptyMap();
    private volatile Map<Integer, String> onuName = Collections.emptyMap();
    private volatile boolean subscribed;

    @Override
    public void setOnuTypeNo(Map<String, Integer> onuTypeNo) {
        this.onuTypeNo = onuTypeNo == null ? Collections.<String, Integer>emptyMap() : onuTypeNo;
    }

    /** ONU type names by type number: a run given the type as a number records the type's name. */
    @Override
    public void setOnuName(Map<Integer, String> onuName) {
        this.onuName = onuName == null ? Collections.<Integer, String>emptyMap() : onuName;
    }

    @Override
    public void setCallBack(String panelName, IOnuPreConfigCallBack callBack) {
        panels.put(panelName, callBack);
    }

    @Override
    public boolean isSubscribeStarted() {
        return subscribed;
    }

    @Override
    public void subscribeMessage(ClientInfoBean clientInfo) {
        subscribed = true;
    }

    @Override
    public void colsed() {
        subscribed = false;
        panels.clear();
    }

    private void tell(String panel, VecDataBean bean, boolean added, boolean deleted) {
        IOnuPreConfigCallBack callBack = subscribed ? panels.get(panel) : null;
        if (callBack == null) {
            return;
        }
        if (added) {
            callBack.addDataToTable(new ArrayList<VecDataBean>(Collections.singletonList(bean)));
        } else {
            callBack.refreshTable(bean, deleted);
        }
    }

    /** Starts the runs: each is listed as executing, then authorises its ONU and becomes a record. */
    @Override
    public ErrorCode executeBusinessConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack) {
        for (VecDataBean bean : beans) {
            if (bean.getDataBean() == null || !bean.getDataBean().isBaseInfoAllNotNull()) {
                return Results.fail(Results.REFUSED, "a pre-configuration needs OLT, slot, PON and ONU number");
            }
        }
        List<VecDataBean> runs = new ArrayList<VecDataBean>(beans);
        for (VecDataBean bean : runs) {
            bean.getDataBean().setStartTime(Network.utcNow());
            bean.getDataBean().setCurrentInfo("executing");
            EXECUTING.add(bean);
            tell(EXECUTING_PANEL, bean, true, false);
        }
        Thread thread = new Thread(() -> {
            for (VecDataBean bean : runs) {
                ErrorCode code = authorise(clientInfo, bean.getDataBean());
                OnuAuthorizDataBean data = bean.getDataBean();
                data.setEndTime(Network.utcNow());
                // the client tells the outcome by the text's first word (its "Succeeded" / "Failed" filters)
                data.setResult(code.getCode() == 0 ? "Succeeded" : "Failed: " + code.getMsg());
                data.setCurrentInfo(data.getResult());
                EXECUTING.remove(bean);
                tell(EXECUTING_PANEL, bean, false, true);
                RECORDED.add(bean);
                tell(RECORDED_PANEL, bean, true, false);
                callBack.printMessage(data.getOltIp() + " " + data.getSloNo() + "/" + data.getPonNo() + "/"
                        + data.getOnuNo() + ": " + data.getResult());
            }
        }, "stub-server-onu-preconfig");
        thread.setDaemon(true);
        thread.start();
        return Results.ok();
    }

    private ErrorCode authorise(ClientInfoBean clientInfo, OnuAuthorizDataBean data) {
        NEBean ne = Network.get().neByIp(data.getOltIp());
        if (ne == null) {
            return Results.fail(Results.NOT_FOUND, "no OLT at " + data.getOltIp());
        }
        Integer type = onuTypeNo.get(data.getOnuType());
        if (type == null && data.getOnuType() != null && data.getOnuType().trim().matches("\\d+")) {
            type = Integer.valueOf(data.getOnuType().trim());
            data.setOnuType(onuName.getOrDefault(type, data.getOnuType()));
        }
        OnuAuthorizeDetailBean onu = new OnuAuthorizeDetailBean();
        onu.setSlotNo(data.getSloNo());
        onu.setPonNo(data.getPonNo());
        onu.setOnuNo(data.getOnuNo());
        onu.setOnuType(type == null ? 0 : type);
        Integer mode = data.getAuthModeValue();
        if (Integer.valueOf(OnuAuthorizDataBean.AUTH_MODE_LOGIC_SN).equals(mode)) {
            onu.setAuthMode((int) OnuWhitelistTable.MODE_LOGICAL);
            onu.setLogicId(data.getLogSnOnu());
            onu.setLogicPassword(data.getLogSnPwd());
        } else {
            onu.setAuthMode((int) (Integer.valueOf(OnuAuthorizDataBean.AUTH_MODE_PASSWORD).equals(mode)
                    ? OnuWhitelistTable.MODE_PASSWORD : OnuWhitelistTable.MODE_PHYSICAL));
            onu.setPhyId(data.getPhySN());
            onu.setPhyPassword(data.getPwd());
        }
        List<OnuAuthorizeDetailBean> list = new ArrayList<OnuAuthorizeDetailBean>();
        list.add(onu);
        return new OntBizHelper().manualAddOnt(clientInfo, ne.getObjId(), list, true, new ConfigErrorMessage());
    }

    @Override
    public ErrorCode queryRecordedConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack) {
        beans.addAll(RECORDED);
        callBack.addDataToTable(new ArrayList<VecDataBean>(RECORDED));
        return Results.ok();
    }

    @Override
    public ErrorCode queryExecutingConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack) {
        beans.addAll(EXECUTING);
        callBack.addDataToTable(new ArrayList<VecDataBean>(EXECUTING));
        return Results.ok();
    }

    /** Hands the QinQ and VEIP services of the ONU's latest run (executing or recorded) to the call back. */
    @Override
    public ErrorCode querryBusinessConfig(ClientInfoBean clientInfo, VecDataBean bean, IOnuPreConfigCallBack callBack) {
        OnuAuthorizDataBean row = bean.getDataBean();
        List<VecDataBean> all = new ArrayList<VecDataBean>(RECORDED);
        all.addAll(EXECUTING);
        for (int i = all.size() - 1; i >= 0; i--) {
            OnuAuthorizDataBean data = all.get(i).getDataBean();
            if (row != null && Objects.equals(data.getOltIp(), row.getOltIp()) && Objects.equals(data.getSloNo(), row.getSloNo())
                    && Objects.equals(data.getPonNo(), row.getPonNo()) && Objects.equals(data.getOnuNo(), row.getOnuNo())) {
                callBack.addDataToTable(new ArrayList<VecDataBean>(Collections.singletonList(all.get(i))));
                return Results.ok();
            }
        }
        return Results.fail(Results.NOT_FOUND, "no pre-configuration of the ONU");
    }
}
