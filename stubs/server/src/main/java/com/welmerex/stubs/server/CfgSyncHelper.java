/*
 * Stand-in for the management server's config sync tasks (ICfgSyncHelper): one task per NE, kept
 * in memory. Upload copies the NE's device config into the database copy, download the database
 * copy onto the device, compare lists the config tables where the two differ (PageStore). A run
 * waits its turn, then runs for about two seconds, its progress advancing, and does its work at the
 * end; a stopped run does none. Subscribers get copies of the tasks, as over the wire.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.subscriber.IConfigSyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
    /** The run each NE's task is on, while it waits or runs; a stop or delete ends it. */
    private static final Map<Integer, Object> RUNS = new HashMap<Integer, Object>();
    /** Held from a change of the tasks to its notice, so that notices go out in the order of the changes. */
    private static final Object SENDING = new Object();
    private static final int STEPS = 10;
    private static final long STEP_MILLIS = 200;
    private static volatile IConfigSyncListener listener;

    @Override
    public ErrorCode getCfgSyncTaskList(List<ConfigSyncNe> neList) {
        synchronized (TASKS) {
            for (ConfigSyncNe task : TASKS.values()) {
                neList.add(copy(task));
            }
        }
        return Results.ok();
    }

    /**
     * Queues the operation on each NE, adding a task for an NE that has none; the NEs run one after
     * another. An NE whose task is waiting or running goes on with it.
     */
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
        List<ConfigSyncNe> queued = new ArrayList<ConfigSyncNe>();
        Map<Integer, Object> runs = new LinkedHashMap<Integer, Object>();
        synchronized (SENDING) {
            synchronized (TASKS) {
                for (Integer neId : neIds) {
                    ConfigSyncNe task = TASKS.get(neId);
                    if (task == null) {
                        task = task(Network.get().nes.get(neId));
                        TASKS.put(neId, task);
                        added.add(task);
                    } else if (RUNS.containsKey(neId)) {
                        continue;
                    }
                    runs.put(neId, new Object());
                    RUNS.put(neId, runs.get(neId));
                    RESULTS.put(neId, new ArrayList<ConfigSyncResult>());
                    task.setOptType(optionType);
                    task.setStatus(CfgSyncTaskStatus.TASKSTATUS_WAIT.ordinal());
                    task.setProgress(0);
                    task.setResult(null);
                    queued.add(copy(task));
                }
                added.replaceAll(CfgSyncHelper::copy);
            }
            IConfigSyncListener l = listener;
            if (l != null) {
                if (!added.isEmpty()) {
                    l.onSyncNeAddOrDeleate(added, TaskChgTypeIce.TASK_ADD.ordinal());
                }
                if (!queued.isEmpty()) {
                    l.onSyncNeUpdate(queued.toArray(new ConfigSyncNe[0]));
                }
            }
        }
        if (!runs.isEmpty()) {
            Thread thread = new Thread(() -> {
                for (Map.Entry<Integer, Object> e : runs.entrySet()) {
                    run(e.getKey(), e.getValue(), CfgSyncOperType.values()[optionType]);
                }
            }, "stub-server-cfgsync");
            thread.setDaemon(true);
            thread.start();
        }
        return Results.ok();
    }

    /**
     * One NE's run: its progress advances step by step, and at the end the operation is done and
     * the task completes with its results. A stopped or deleted task is left as it is.
     */
    private static void run(int neId, Object run, CfgSyncOperType op) {
        for (int step = 0; step <= STEPS; step++) {
            synchronized (SENDING) {
                ConfigSyncNe update;
                List<ConfigSyncResult> results = null;
                synchronized (TASKS) {
                    ConfigSyncNe task = TASKS.get(neId);
                    if (task == null || RUNS.get(neId) != run) {
                        return;
                    }
                    if (step < STEPS) {
                        task.setStatus(CfgSyncTaskStatus.TASKSTATUS_RUNNING.ordinal());
                        task.setProgress(step * 100 / STEPS);
                    } else {
                        results = sync(neId, op);
                        RESULTS.put(neId, results);
                        RUNS.remove(neId);
                        boolean differ = op == CfgSyncOperType.CFGSYNCCOMPARE && !results.isEmpty();
                        task.setStatus(CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal());
                        task.setProgress(100);
                        task.setResult(differ ? CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal()
                                : CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal());
                    }
                    update = copy(task);
                }
                IConfigSyncListener l = listener;
                if (l != null) {
                    l.onSyncNeUpdate(new ConfigSyncNe[] {update});
                    if (results != null) {
                        l.onSyncOptionResult(Collections.singletonMap(neId, results));
                    }
                }
            }
            if (step < STEPS) {
                try {
                    Thread.sleep(STEP_MILLIS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The task as the server sends it: a copy, so that the client keeps the state it was told. */
    private static ConfigSyncNe copy(ConfigSyncNe task) {
        ConfigSyncNe copy = new ConfigSyncNe();
        copy.setNeId(task.getNeId());
        copy.setNeName(task.getNeName());
        copy.setNeIP(task.getNeIP());
        copy.setNeType(task.getNeType());
        copy.setNeTypeStr(task.getNeTypeStr());
        copy.setOptType(task.getOptType());
        copy.setStatus(task.getStatus());
        copy.setProgress(task.getProgress());
        copy.setResult(task.getResult());
        return copy;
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
    private static List<ConfigSyncResult> sync(int neId, CfgSyncOperType op) {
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
        synchronized (SENDING) {
            synchronized (TASKS) {
                for (Integer neId : neIds) {
                    ConfigSyncNe task = TASKS.remove(neId);
                    RESULTS.remove(neId);
                    RUNS.remove(neId);
                    if (task != null) {
                        removed.add(copy(task));
                    }
                }
            }
            IConfigSyncListener l = listener;
            if (l != null && !removed.isEmpty()) {
                l.onSyncNeAddOrDeleate(removed, TaskChgTypeIce.TASK_DEL.ordinal());
            }
        }
        return Results.ok();
    }

    /**
     * Stops the NEs' waiting or running tasks before their work is done: each ends idle, its result
     * a user cancel, its progress where it stopped.
     */
    @Override
    public ErrorCode stopSyncTask(List<Integer> neIds) {
        List<ConfigSyncNe> stopped = new ArrayList<ConfigSyncNe>();
        synchronized (SENDING) {
            synchronized (TASKS) {
                for (Integer neId : neIds) {
                    ConfigSyncNe task = TASKS.get(neId);
                    if (task != null && RUNS.remove(neId) != null) {
                        task.setStatus(CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal());
                        task.setResult(CfgSyncResult.CFGSYNCRESULT_USERCANCEL.ordinal());
                        stopped.add(copy(task));
                    }
                }
            }
            IConfigSyncListener l = listener;
            if (l != null && !stopped.isEmpty()) {
                l.onSyncNeUpdate(stopped.toArray(new ConfigSyncNe[0]));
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
