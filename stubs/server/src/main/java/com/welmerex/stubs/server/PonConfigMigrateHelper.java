/*
 * Stand-in for the management server's PON config migration and PON transfer
 * (IPonConfigMigrateHelper): moves the ONUs of PON ports, with their config (PageStore and device
 * beans), to other PON ports of the in-memory network, and keeps each run's progress and results.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.northinterface.CmdAllResultBean;
import com.welmerex.interfaces.anm.northinterface.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.OnuConfigMigrateBean;
import com.welmerex.interfaces.anm.northinterface.OnuConfigResultInfoBean;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateExecResultBean;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateReqBean;
import com.welmerex.interfaces.anm.northinterface.PonTransStatusBean;
import com.welmerex.interfaces.anm.northinterface.PonTransferCheckBean;
import com.welmerex.interfaces.anm.northinterface.PonTransferReqBean;
import com.welmerex.interfaces.anm.northinterface.TransferOnuConfigResultBean;
import com.welmerex.interfaces.anm.onu.IOnuConfigMigrateCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.OntConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** PON migrations and transfers. */
public class PonConfigMigrateHelper implements IPonConfigMigrateHelper {

    /** Error type of the transfer service; code 2 means no transfer was started. */
    private static final int TRANSFER_ERROR_TYPE = 73;
    private static final int NO_TRANSFER = 2;

    private static final Map<Integer, PonConfigMigrateReqBean> MIGRATE_REQUESTS =
            new LinkedHashMap<Integer, PonConfigMigrateReqBean>();
    private static final Map<Integer, PonConfigMigrateExecResultBean> MIGRATE_RESULTS =
            new HashMap<Integer, PonConfigMigrateExecResultBean>();
    private static int lastMigrate;

    private static PonTransferReqBean transfer;
    private static final Vector<PonTransferCheckBean> CHECKS = new Vector<PonTransferCheckBean>();
    private static final List<PonTransStatusBean> PON_STATES = new ArrayList<PonTransStatusBean>();
    private static final Vector<OnuConfigResultInfoBean> MOVED = new Vector<OnuConfigResultInfoBean>();

    /** Why the PON port cannot take part, or null when it can. */
    private static String checkPon(int neId, int slotNo, int ponNo) {
        BoardBean board = Network.get().board(neId, slotNo);
        if (!Network.get().nes.containsKey(neId)) {
            return "no NE " + neId;
        }
        if (board == null || !CmStaticDataProvider.catalog().isPonBoard(board.getBoardType())) {
            return "no PON board in slot " + slotNo;
        }
        for (PortBean port : board.getFrontView().getPortBeans()) {
            if (port.getPortNo() == ponNo && CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId())) {
                return null;
            }
        }
        return "no PON port " + slotNo + "/" + ponNo;
    }

    private static List<OntBean> onus(int neId, int slotNo, int ponNo) {
        List<OntBean> list = new ArrayList<OntBean>();
        for (OntBean ont : Network.get().onts.values()) {
            if (ont.getNeId() == neId && ont.getSlotNo() == slotNo && ont.getPonId() == ponNo) {
                list.add(ont);
            }
        }
        return list;
    }

    /**
     * Why the ONUs of a PON port cannot move to another PON port (a port is missing, they are one
     * port, or the target has too few free places for them), or null.
     */
    static String checkMove(int fromNe, int fromSlot, int fromPon, int toNe, int toSlot, int toPon) {
        String problem = checkPon(fromNe, fromSlot, fromPon);
        problem = problem != null ? problem : checkPon(toNe, toSlot, toPon);
        if (problem != null) {
            return problem;
        }
        int max = CmStaticDataProvider.catalog().getPonMaxONUCount(Network.get().board(toNe, toSlot).getBoardType());
        if (fromNe == toNe && fromSlot == toSlot && fromPon == toPon) {
            return "the source and the target are one PON port";
        }
        if (onus(toNe, toSlot, toPon).size() + onus(fromNe, fromSlot, fromPon).size() > max) {
            return "PON port " + toSlot + "/" + toPon + " takes at most " + max + " ONUs";
        }
        return null;
    }

    /** A PON shift within the NE ({source slot, PON, target slot, PON}): checked, or carried out ({@code move}). */
    static String shift(int neId, int[] pons, boolean move) {
        synchronized (Network.get()) {
            return move ? move(neId, pons[0], pons[1], neId, pons[2], pons[3], new ArrayList<OnuConfigResultInfoBean>(),
                    new ArrayList<int[]>()) : checkMove(neId, pons[0], pons[1], neId, pons[2], pons[3]);
        }
    }

    /**
     * Moves the ONUs of a PON port to another PON port; refused as {@link #checkMove} refuses. The
     * config of ONUs that change NE is to be copied after (listed in {@code copies}).
     */
    private static String move(int fromNe, int fromSlot, int fromPon, int toNe, int toSlot, int toPon,
            List<OnuConfigResultInfoBean> moved, List<int[]> copies) {
        String problem = checkMove(fromNe, fromSlot, fromPon, toNe, toSlot, toPon);
        if (problem != null) {
            return problem;
        }
        Network net = Network.get();
        BoardBean target = net.board(toNe, toSlot);
        List<OntBean> moving = onus(fromNe, fromSlot, fromPon);
        List<OntBean> staying = onus(toNe, toSlot, toPon);
        int max = CmStaticDataProvider.catalog().getPonMaxONUCount(target.getBoardType());
        for (OntBean ont : moving) {
            ObjectGoalBean src = goal(ont);
            int no = ont.getGrantNo();
            boolean taken = true;
            while (taken) {
                taken = false;
                for (OntBean other : staying) {
                    taken |= other.getGrantNo() == no;
                }
                no = taken ? no % max + 1 : no;
            }
            ont.setNeId(toNe);
            ont.setBoardId(target.getObjId());
            ont.setSlotNo(toSlot);
            ont.setPonId(toPon);
            ont.setGrantNo(no);
            staying.add(ont);
            if (fromNe != toNe) {
                copies.add(new int[] {fromNe, toNe, ont.getId()});
            }
            OnuConfigResultInfoBean result = new OnuConfigResultInfoBean();
            result.setIsError(false);
            result.setDetail(ont.getName());
            result.setSrcObjectBean(src);
            result.setDstObjectBean(goal(ont));
            moved.add(result);
        }
        return null;
    }

    /** Copies the config of the ONUs that moved to another NE ({from NE, to NE, ONU id} each). */
    private static void copyConfig(List<int[]> copies) {
        for (int[] copy : copies) {
            PageStore.copyObject(copy[0], copy[2], copy[1], copy[2]);
            ExtraBusinessHelper.copyObject(copy[0], copy[2], copy[1], copy[2]);
        }
    }

    private static ObjectGoalBean goal(OntBean ont) {
        ObjectGoalBean goal = new ObjectGoalBean();
        NEBean ne = Network.get().nes.get(ont.getNeId());
        goal.setNeID(ont.getNeId());
        goal.setNeType(ne == null ? 0 : ne.getNeType());
        goal.setSlotNo(ont.getSlotNo());
        goal.setPortNo(ont.getPonId());
        goal.setOntNo(ont.getGrantNo());
        goal.setGoalId(ont.getPhySN());
        return goal;
    }

    /** Runs the migration (again, for {@code lastTaskId} > 0); the run's id goes into {@code taskIds}. */
    @Override
    public ErrorCode execPonConfigMigrate(ClientInfoBean clientInfo, PonConfigMigrateReqBean req, int lastTaskId,
            List<Integer> taskIds) {
        PonConfigMigrateExecResultBean result = new PonConfigMigrateExecResultBean();
        int id;
        String problem = null;
        int done = 0;
        List<int[]> copies = new ArrayList<int[]>();
        synchronized (Network.get()) {
            id = lastTaskId > 0 ? lastTaskId : ++lastMigrate;
            taskIds.add(id);
            List<Integer> from = new ArrayList<Integer>();
            List<Integer> to = new ArrayList<Integer>();
            if (req.isHasSelectPon()) {
                from.addAll(req.getSourcePon());
                to.addAll(req.getHostPon());
            } else {
                BoardBean board = Network.get().board(req.getSourceOltId(), req.getSourceSlotNo());
                for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    if (CmStaticDataProvider.catalog().isPonPort(port.getPortTypeId())) {
                        from.add(port.getPortNo());
                        to.add(port.getPortNo());
                    }
                }
            }
            if (from.isEmpty() || to.size() < (from.size() == 1 ? 1 : from.size())) {
                problem = "no PON ports to migrate";
            }
            List<OnuConfigResultInfoBean> moved = new ArrayList<OnuConfigResultInfoBean>();
            for (int i = 0; problem == null && i < from.size(); i++) {
                int toPon = to.size() == 1 ? to.get(0) : to.get(i);
                problem = move(req.getSourceOltId(), req.getSourceSlotNo(), from.get(i), req.getHostOltId(),
                        req.getHostSlotNo(), toPon, moved, copies);
                result.setPonNo(toPon);
            }
            done = moved.size();
        }
        copyConfig(copies);
        result.setNeId(req.getHostOltId() == null ? -1 : req.getHostOltId());
        result.setSlotNo(req.getHostSlotNo());
        result.setProcess(problem == null ? 100 : 0);
        result.setErrorType(problem == null ? 0 : 1);
        result.setErrorCode(problem == null ? 0 : (int) Results.REFUSED);
        result.setExecObject(req.getSourceSlotNo() + " -> " + req.getHostSlotNo());
        result.setExecDetailObject(problem == null ? done + " ONUs" : problem);
        synchronized (MIGRATE_RESULTS) {
            MIGRATE_REQUESTS.put(id, req);
            MIGRATE_RESULTS.put(id, result);
        }
        return problem == null ? Results.ok() : Results.fail(Results.REFUSED, problem);
    }

    /** The progress of the run ({@code taskId} 0: the latest); NE id -1 when there is none. */
    @Override
    public ErrorCode queryPonConfigMigrateProgress(ClientInfoBean clientInfo, int taskId,
            PonConfigMigrateExecResultBean result, PonConfigMigrateReqBean req) {
        PonConfigMigrateExecResultBean known;
        PonConfigMigrateReqBean asked;
        synchronized (MIGRATE_RESULTS) {
            int id = taskId == 0 ? lastMigrate : taskId;
            known = MIGRATE_RESULTS.get(id);
            asked = MIGRATE_REQUESTS.get(id);
        }
        if (known == null) {
            result.setNeId(-1);
            if (taskId == 0) {
                // the server's answer when no migration has run yet (the screen shows no error for it)
                ErrorCode none = new ErrorCode(70, 34);
                none.setMsg("no migration task");
                return none;
            }
            return Results.fail(Results.NOT_FOUND, "no migration " + taskId);
        }
        result.setNeId(known.getNeId());
        result.setSlotNo(known.getSlotNo());
        result.setPonNo(known.getPonNo());
        result.setProcess(known.getProcess());
        result.setErrorType(known.getErrorType());
        result.setErrorCode(known.getErrorCode());
        result.setExecObject(known.getExecObject());
        result.setExecDetailObject(known.getExecDetailObject());
        req.setSourceOltId(asked.getSourceOltId());
        req.setHostOltId(asked.getHostOltId());
        req.setSourceSlotNo(asked.getSourceSlotNo());
        req.setHostSlotNo(asked.getHostSlotNo());
        req.setSourcePon(asked.getSourcePon());
        req.setHostPon(asked.getHostPon());
        req.setHasSelectPon(asked.isHasSelectPon());
        return Results.ok();
    }

    /** Copies the config of one ONU to another ONU of the OLT. */
    @Override
    public ErrorCode execOnuConfigMigrate(ClientInfoBean clientInfo, OnuConfigMigrateBean req,
            IOnuConfigMigrateCallBack callBack) {
        OntBean src = Network.get().onts.get(req.getSourceOnuId());
        OntBean dst = Network.get().onts.get(req.getHostOnuId());
        ErrorCode code = src == null || dst == null || src.getNeId() != req.getOltId() || dst.getNeId() != req.getOltId()
                ? Results.fail(Results.NOT_FOUND, "no ONUs " + req.getSourceOnuId() + " and " + req.getHostOnuId()
                        + " on NE " + req.getOltId())
                : new ExtraBusinessHelper().copyONUCfgData(clientInfo, req.getSourceOnuId(), req.getHostOnuId());
        CmdAllResultBean result = new CmdAllResultBean();
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, code);
        result.setCmdName("ONU config migration");
        result.setConfigErrorMessage(message);
        result.setErrType(code.getType());
        result.setErrCode((int) code.getCode());
        List<CmdAllResultBean> results = new ArrayList<CmdAllResultBean>();
        results.add(result);
        // the server hands the results of its topic on by itself: the client starts no receiving
        callBack.setPullCallable(new Pulls("onuConfigMigrate", topic -> {
            callBack.onReceiveDatas(results);
            callBack.onPullCallEnd(code, topic);
        }));
        callBack.getPullCallable().startReceive();
        return Results.ok();
    }

    /** The checks of the last transfer's PON ports. */
    @Override
    public ErrorCode queryPonTransferCheck(ClientInfoBean clientInfo, Vector<PonTransferCheckBean> result) {
        synchronized (CHECKS) {
            result.addAll(CHECKS);
        }
        return Results.ok();
    }

    /** Moves the ONUs of each source PON port of the request to the host PON port. */
    @Override
    public ErrorCode doPonTransfer(ClientInfoBean clientInfo, PonTransferReqBean req) {
        int hostNe = req.getHostNeId() == null ? req.getSouNeId() : req.getHostNeId();
        List<int[]> copies = new ArrayList<int[]>();
        synchronized (CHECKS) {
            transfer = req;
            CHECKS.clear();
            PON_STATES.clear();
            MOVED.clear();
            synchronized (Network.get()) {
                for (OntConfigBean pon : req.getSouOntBeans()) {
                    // the client names the source NE by the chosen ONUs, not in the request
                    String problem = move(pon.getNetId(), pon.getBoardNo(), pon.getPortNo(), hostNe,
                            req.getHostSlotNo(), req.getHostPonNo(), MOVED, copies);
                    ObjectGoalBean goal = new ObjectGoalBean();
                    goal.setNeID(pon.getNetId());
                    goal.setSlotNo(pon.getBoardNo());
                    goal.setPortNo(pon.getPortNo());
                    PonTransferCheckBean check = new PonTransferCheckBean();
                    check.setObjectGoalBean(goal);
                    Map<String, String> items = new LinkedHashMap<String, String>();
                    items.put("target", problem == null ? "ok" : problem);
                    check.setPonCheckMap(items);
                    check.setErrorType(problem == null ? 0 : 1);
                    check.setErrorCode(problem == null ? 0 : (int) Results.REFUSED);
                    check.setDetail(problem == null ? "" : problem);
                    CHECKS.add(check);
                    PonTransStatusBean state = new PonTransStatusBean();
                    state.setIsSuccess(problem == null);
                    state.setIsAlready(true);
                    PON_STATES.add(state);
                }
            }
        }
        copyConfig(copies);
        return Results.ok();
    }

    /** The state of the last transfer (done at once); error 73/2 when none was started. */
    @Override
    public ErrorCode queryPonTransferProgress(ClientInfoBean clientInfo,
            Map<PonTransStatusBean, List<PonTransStatusBean>> status, PonTransferReqBean req,
            List<Boolean> isContinueQuery, List<Boolean> isCheckFailed) {
        synchronized (CHECKS) {
            if (transfer == null) {
                return typed(TRANSFER_ERROR_TYPE, NO_TRANSFER, "no PON transfer was started");
            }
            boolean failed = false;
            for (PonTransStatusBean state : PON_STATES) {
                failed |= !state.isIsSuccess();
            }
            PonTransStatusBean all = new PonTransStatusBean();
            all.setIsSuccess(!failed);
            all.setIsAlready(true);
            status.put(all, new ArrayList<PonTransStatusBean>(PON_STATES));
            req.setSouNeId(transfer.getSouNeId());
            req.setHostNeId(transfer.getHostNeId());
            req.setHostSlotNo(transfer.getHostSlotNo());
            req.setHostPonNo(transfer.getHostPonNo());
            req.setSouOntBeans(transfer.getSouOntBeans());
            req.setIsNgn(transfer.isIsNgn());
            req.setReqDetail(transfer.getReqDetail());
            isContinueQuery.add(Boolean.FALSE);
            isCheckFailed.add(failed);
        }
        return Results.ok();
    }

    private static ErrorCode typed(int type, long code, String msg) {
        ErrorCode error = new ErrorCode(type, code);
        error.setMsg(msg);
        error.setDetailMsg(msg);
        return error;
    }

    @Override
    public ErrorCode queryPonTransferConfigResult(ClientInfoBean clientInfo, TransferOnuConfigResultBean result) {
        synchronized (CHECKS) {
            int failed = 0;
            for (OnuConfigResultInfoBean moved : MOVED) {
                failed += moved.isIsError() ? 1 : 0;
            }
            result.setTotalNum(MOVED.size());
            result.setSucessNum(MOVED.size() - failed);
            result.setFailedNum(failed);
            result.setResultBeans(new Vector<OnuConfigResultInfoBean>(MOVED));
        }
        return Results.ok();
    }
}
