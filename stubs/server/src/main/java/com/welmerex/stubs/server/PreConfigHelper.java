/*
 * Stand-in for the management server's northbound ONU pre-configuration (IPreConfigHelper): the
 * pre-configuration rows per function and goal object, kept in memory; the white list authorises
 * or removes ONUs of the network (through the ONU service, OntBizHelper).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.northinterface.IPreConfigHelper;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.OnuWhiteListBean;
import com.welmerex.interfaces.anm.northinterface.PreConfigStructBean;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

/** The pre-configuration rows, by function and goal object. */
public class PreConfigHelper implements IPreConfigHelper {

    /** White list identifier kinds: a logical SN, else a MAC address. */
    private static final int SN_LOGICAL = 0;

    private static final Map<String, PreConfigStructBean> RECORDS = new LinkedHashMap<String, PreConfigStructBean>();

    private static String key(PreConfigStructBean bean) {
        ObjectGoalBean g = bean.getGoalBean();
        return bean.getFunctionId() + "|" + g.getNeID() + "/" + g.getSlotNo() + "/" + g.getPortNo() + "/"
                + g.getOntNo() + "/" + g.getGoalIdType() + "/" + g.getGoalId() + "|" + bean.getColDatas();
    }

    /** Records the rows (a row equal to a recorded one replaces it). */
    @Override
    public ErrorCode doPreConfig(ClientInfoBean clientInfo, List<PreConfigStructBean> beans) {
        for (PreConfigStructBean bean : beans) {
            if (bean.getGoalBean() == null || bean.getGoalBean().getNeID() == null
                    || !Network.get().nes.containsKey(bean.getGoalBean().getNeID())) {
                return Results.fail(Results.NOT_FOUND, "a pre-configuration row names no NE the server manages");
            }
        }
        synchronized (RECORDS) {
            for (PreConfigStructBean bean : beans) {
                RECORDS.put(key(bean), bean);
            }
        }
        return Results.ok();
    }

    /** The rows recorded for the goal's NE. */
    @Override
    public ErrorCode queryPreConfig(ClientInfoBean clientInfo, ObjectGoalBean goal, List<PreConfigStructBean> result) {
        synchronized (RECORDS) {
            for (PreConfigStructBean bean : RECORDS.values()) {
                if (Objects.equals(bean.getGoalBean().getNeID(), goal.getNeID())) {
                    result.add(bean);
                }
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode queryPreCfgNe(ClientInfoBean clientInfo, List<Integer> result) {
        TreeSet<Integer> neIds = new TreeSet<Integer>();
        synchronized (RECORDS) {
            for (PreConfigStructBean bean : RECORDS.values()) {
                neIds.add(bean.getGoalBean().getNeID());
            }
        }
        result.addAll(neIds);
        return Results.ok();
    }

    /** Authorises the listed ONUs, NE by NE. */
    @Override
    public ErrorCode addWhiteList(ClientInfoBean clientInfo, List<OnuWhiteListBean> beans) {
        Map<Integer, List<OnuAuthorizeDetailBean>> byNe = new LinkedHashMap<Integer, List<OnuAuthorizeDetailBean>>();
        for (OnuWhiteListBean bean : beans) {
            OnuAuthorizeDetailBean onu = new OnuAuthorizeDetailBean();
            onu.setSlotNo(bean.getSlotNo());
            onu.setPonNo(bean.getPonNo());
            onu.setOnuNo(bean.getOntNo());
            onu.setOnuType(bean.getOnuType());
            if (bean.getSnType() == SN_LOGICAL) {
                onu.setAuthMode((int) OnuWhitelistTable.MODE_LOGICAL);
                onu.setLogicId(bean.getOnuId());
                onu.setLogicPassword(bean.getOnuPasswd());
            } else {
                onu.setAuthMode((int) OnuWhitelistTable.MODE_PHYSICAL);
                onu.setPhyId(bean.getOnuId());
                onu.setPhyPassword(bean.getOnuPasswd());
            }
            byNe.computeIfAbsent(bean.getNeId(), k -> new ArrayList<OnuAuthorizeDetailBean>()).add(onu);
        }
        OntBizHelper onus = new OntBizHelper();
        for (Map.Entry<Integer, List<OnuAuthorizeDetailBean>> entry : byNe.entrySet()) {
            ErrorCode code = onus.manualAddOnt(clientInfo, entry.getKey(), entry.getValue(), true, new ConfigErrorMessage());
            if (code.getCode() != 0) {
                return code;
            }
        }
        return Results.ok();
    }

    /** Removes the authorisation of the listed ONUs (by NE, slot, PON and ONU number). */
    @Override
    public ErrorCode deleteWhiteList(ClientInfoBean clientInfo, List<OnuWhiteListBean> beans) {
        Map<Integer, List<Integer>> byNe = new LinkedHashMap<Integer, List<Integer>>();
        for (OnuWhiteListBean bean : beans) {
            OntBean found = null;
            for (OntBean ont : Network.get().onts.values()) {
                if (Objects.equals(ont.getNeId(), bean.getNeId()) && Objects.equals(ont.getSlotNo(), bean.getSlotNo())
                        && Objects.equals(ont.getPonId(), bean.getPonNo()) && Objects.equals(ont.getGrantNo(), bean.getOntNo())) {
                    found = ont;
                }
            }
            if (found == null) {
                return Results.fail(Results.NOT_FOUND, "no ONU " + bean.getSlotNo() + "/" + bean.getPonNo() + "/"
                        + bean.getOntNo() + " on NE " + bean.getNeId());
            }
            byNe.computeIfAbsent(bean.getNeId(), k -> new ArrayList<Integer>()).add(found.getId());
        }
        OntBizHelper onus = new OntBizHelper();
        for (Map.Entry<Integer, List<Integer>> entry : byNe.entrySet()) {
            ErrorCode code = onus.queryOnuDeauthorzeResult(clientInfo, entry.getKey(), entry.getValue(), 0,
                    new ArrayList<DeauthorizeBean>());
            if (code.getCode() != 0) {
                return code;
            }
        }
        return Results.ok();
    }
}
