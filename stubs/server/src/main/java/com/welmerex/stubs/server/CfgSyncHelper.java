/*
 * Stand-in for the management server's config sync tasks (ICfgSyncHelper): one task per NE, kept
 * in memory. Upload copies the NE's device config into the database copy, download the database
 * copy onto the device, compare lists the config tables where the two differ (PageStore).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.subscriber.IConfigSyncListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unmapi.cfgsync.CfgSyncOperType;
import unmapi.cfgsync.CfgSyncResult;
import unmapi.cfgsync.CfgSyncTaskStatus;
import unmapi.cfgsync.TaskChgTypeIce;

/** Config sync tasks by NE. */
public class CfgSyncHelper implements ICfgSyncHelper {

    private static final Map<Integer, ConfigSyncNe> TASKS = new LinkedHashMap<Integer, ConfigSyncNe>();
    private static final Map<Integer, List<ConfigSyncResult>> RESULTS = new LinkedHashMap<Integer, List<ConfigSyncResult>>();
    private static volatile IConfigSyncListener listener;

    @Override
    public ErrorCode getCfgSyncTaskList(List<ConfigSyncNe> neList) {
        synchronized (TASKS) {
            neList.addAll(TASKS.values());
        }
        return Results.ok();
    }

    /** Runs the operation on each NE, adding a task for an NE that has none. */
    @Override
    public ErrorCode execSyncTask(List<Integer> neIds, int optionType) {
        if (optionType < 0 || optionType >= CfgSyncOperType.values().length) {
            return Results.fail(Results.REFUSED, "unknown sync operation " + optionType);
        }
        for (Integer neId : neIds) {
            if (!Network.get().nes.containsKey(neId)) {
                return Results.fail(Results.NOT_FOUND, "no NE " + neId);
            }
        }
        List<ConfigSyncNe> added = new ArrayList<ConfigSyncNe>();
        List<ConfigSyncNe> done = new ArrayList<ConfigSyncNe>();
        Map<Integer, List<ConfigSyncResult>> results = new LinkedHashMap<Integer, List<ConfigSyncResult>>();
        synchronized (TASKS) {
            for (Integer neId : neIds) {
                ConfigSyncNe task = TASKS.get(neId);
                if (task == null) {
                    task = task(Network.get().nes.get(neId));
                    TASKS.put(neId, task);
                    added.add(task);
                }
                task.setOptType(optionType);
                results.put(neId, run(neId, CfgSyncOperType.values()[optionType]));
                RESULTS.put(neId, results.get(neId));
                boolean differ = optionType == CfgSyncOperType.CFGSYNCCOMPARE.ordinal() && !results.get(neId).isEmpty();
                task.setStatus(CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal());
                task.setProgress(100);
                task.setResult(differ ? CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal()
                        : CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal());
                done.add(task);
            }
        }
        IConfigSyncListener l = listener;
        if (l != null) {
            if (!added.isEmpty()) {
                l.onSyncNeAddOrDeleate(added, TaskChgTypeIce.TASK_ADD.ordinal());
            }
            l.onSyncNeUpdate(done.toArray(new ConfigSyncNe[0]));
            l.onSyncOptionResult(results);
        }
        return Results.ok();
    }

    private static ConfigSyncNe task(NEBean ne) {
        ConfigSyncNe task = new ConfigSyncNe();
        task.setNeId(ne.getObjId());
        task.setNeName(ne.getName());
        task.setNeIP(ne.getIp());
        task.setNeType(ne.getNeType());
        task.setNeTypeStr(CmStaticDataProvider.catalog().getNETypeById(ne.getNeType()));
        task.setStatus(CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal());
        task.setProgress(0);
        return task;
    }

    /** One result per config table the operation moved (or, comparing, found different). */
    private static List<ConfigSyncResult> run(int neId, CfgSyncOperType op) {
        Boolean toDatabase = op == CfgSyncOperType.CFGSYNCUPLOAD ? Boolean.TRUE
                : op == CfgSyncOperType.CFGSYNCDOWNLOAD ? Boolean.FALSE : null;
        List<ConfigSyncResult> results = new ArrayList<ConfigSyncResult>();
        for (String table : PageStore.syncNe(neId, toDatabase)) {
            ConfigSyncResult result = new ConfigSyncResult();
            result.setTarget(table);
            result.setTargetType("config table");
            // item results: -1 fail, 0 success, 1 compare same, 2 compare different
            result.setResult(toDatabase == null ? 2 : 0);
            result.setReason(toDatabase == null ? "the device and the database differ" : "");
            results.add(result);
        }
        return results;
    }

    @Override
    public ErrorCode delSyncTask(List<Integer> neIds) {
        List<ConfigSyncNe> removed = new ArrayList<ConfigSyncNe>();
        synchronized (TASKS) {
            for (Integer neId : neIds) {
                ConfigSyncNe task = TASKS.remove(neId);
                RESULTS.remove(neId);
                if (task != null) {
                    removed.add(task);
                }
            }
        }
        IConfigSyncListener l = listener;
        if (l != null && !removed.isEmpty()) {
            l.onSyncNeAddOrDeleate(removed, TaskChgTypeIce.TASK_DEL.ordinal());
        }
        return Results.ok();
    }

    /** Runs finish at once, so stopping leaves a waiting or running task idle. */
    @Override
    public ErrorCode stopSyncTask(List<Integer> neIds) {
        synchronized (TASKS) {
            for (Integer neId : neIds) {
                ConfigSyncNe task = TASKS.get(neId);
                if (task != null && task.getStatus() != null
                        && task.getStatus() != CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal()) {
                    task.setStatus(CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal());
                    task.setResult(CfgSyncResult.CFGSYNCRESULT_USERCANCEL.ordinal());
                }
            }
        }
        return Results.ok();
    }

    /** Runs the last operation again on the NEs whose last run did not fully succeed. */
    @Override
    public ErrorCode retryFailue(List<Integer> neIds) {
        Map<Integer, List<Integer>> byOp = new LinkedHashMap<Integer, List<Integer>>();
        synchronized (TASKS) {
            for (Integer neId : neIds) {
                ConfigSyncNe task = TASKS.get(neId);
                if (task != null && task.getResult() != null && task.getOptType() != null
                        && task.getResult() != CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal()) {
                    byOp.computeIfAbsent(task.getOptType(), k -> new ArrayList<Integer>()).add(neId);
                }
            }
        }
        for (Map.Entry<Integer, List<Integer>> e : byOp.entrySet()) {
            execSyncTask(e.getValue(), e.getKey());
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getCfgSyncResultList(Integer neId, List<ConfigSyncResult> results) {
        synchronized (TASKS) {
            List<ConfigSyncResult> known = RESULTS.get(neId);
            if (known != null) {
                results.addAll(known);
            }
        }
        return Results.ok();
    }

    @Override
    public boolean startSubscriber(IConfigSyncListener l) {
        listener = l;
        return true;
    }

    @Override
    public boolean cancleSubscriber() {
        listener = null;
        return true;
    }

    @Override
    public void clearCache() {
        synchronized (TASKS) {
            RESULTS.clear();
        }
    }
}
