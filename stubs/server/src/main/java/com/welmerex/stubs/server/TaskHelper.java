/*
 * Stand-in for the management server's task service (ITaskHelper): tasks, their run state and
 * results kept in memory; the FTP servers and their files from ftp.txt. A run of a task gives one
 * result per object of the task, reported to the result pulls and the task listeners. A run of an
 * xDSL test task measures the stated lines of the ports it names (XdslLines), about a second a port, and
 * a stop ends it paused without results: a result per port (one for all ports of a port status run)
 * holding the test's result struct. A config or software backup
 * writes its file to the FTP server named (config: the NE's current config; software: its boards'
 * versions) under the path and name given, and reports that path; an upgrade (software, service boards,
 * ONUs) fetches the file named from its folder and fails when the server does not hold it (an ONU's also
 * while the ONU is offline, with a code of its own); an upgraded service board or ONU then reports the file's version.
 */
package com.welmerex.stubs.server;

import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.DeleteResultBean;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskDynamicBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.IPullCallable;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.ObjectType;
import com.welmerex.task.base.TaskResultReportCallBack;
import com.welmerex.task.base.treetc.TreeReportCallBack;

import Ice.ByteSeqHolder;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import unmapi.FtpInfoIce;
import unmapi.servicecfg.ExportConfigInfoIce;
import unmapi.servicecfg.MsanEndtoEndTaskParamIce;
import unmapi.servicecfg.MsanObjectInfoIce;
import unmapi.servicecfg.TaskErrInfoIce;
import unmapi.servicecfg.UpgradeParamIce;

/** The server's tasks. */
public class TaskHelper implements ITaskHelper {

    private static final Logger LOGGER = Logger.getLogger(TaskHelper.class);
    private static final String TOPIC = "task";

    private static final Map<Long, TaskBean<Long>> TASKS = new LinkedHashMap<Long, TaskBean<Long>>();
    private static final Map<Long, List<TaskResultBean>> RESULTS = new LinkedHashMap<Long, List<TaskResultBean>>();
    private static final List<TreeReportCallBack<TaskBean<Long>, Long>> LISTENERS =
            new CopyOnWriteArrayList<TreeReportCallBack<TaskBean<Long>, Long>>();
    private static final List<Pull> PULLS = new CopyOnWriteArrayList<Pull>();
    private static final AtomicLong IDS = new AtomicLong();
    private static final AtomicLong RESULT_IDS = new AtomicLong();
    private static final List<TaskType> LINE_TESTS = Arrays.asList(TaskType.XDSL_LINE_TEST,
            TaskType.XDSL_PORT_STATUS_TEST, TaskType.XDSL_PORT_FULFILLMENT);
    /** A line test's time on each port it names, and the steps in which it notices a stop. */
    private static final long PORT_MILLIS = 1000;
    private static final long TICK_MILLIS = 100;
    /** The upgrades: an NE's software, its service boards', its ONUs'; each fetches the file named. */
    private static final List<TaskType> UPGRADES = Arrays.asList(TaskType.SOFTWARE_UPGRADE,
            TaskType.BUSINESS_BOARD_UPGRADE, TaskType.ONU_BATCH_UPGRADE);

    /** A result query: results of one task, delivered from startReceive until cancel or timeout. */
    private static final class Pull implements IPullCallable {
        private final String id;
        private final long taskId;
        private final boolean last;
        private final int timeout;
        private final TaskResultReportCallBack callBack;
        private final LinkedBlockingQueue<List<TaskResultBean>> queue = new LinkedBlockingQueue<List<TaskResultBean>>();
        private volatile boolean cancelled;
        private volatile boolean done;

        Pull(long taskId, boolean last, int timeout, TaskResultReportCallBack callBack) {
            this.id = TOPIC + "-" + taskId + "-" + RESULT_IDS.incrementAndGet();
            this.taskId = taskId;
            this.last = last;
            this.timeout = timeout;
            this.callBack = callBack;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void startReceive() {
            List<TaskResultBean> known;
            synchronized (TASKS) {
                known = results(taskId, last);
                PULLS.add(this);
            }
            Thread thread = new Thread(() -> receive(known), "stub-server-" + id);
            thread.setDaemon(true);
            thread.start();
        }

        private void receive(List<TaskResultBean> known) {
            try {
                if (!known.isEmpty()) {
                    deliver(known);
                }
                while (!cancelled) {
                    List<TaskResultBean> next = queue.poll(timeout, TimeUnit.MILLISECONDS);
                    if (next == null) {
                        break;
                    }
                    deliver(next);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                PULLS.remove(this);
                done = true;
                callBack.onPullCallEnd(Results.ok(), id);
            }
        }

        private void deliver(List<TaskResultBean> beans) {
            for (TaskResultBean bean : beans) {
                bean.setExtendObject(callBack.getExtendsBeanFromIce(bean, (byte[]) bean.getExtendObject()));
            }
            callBack.onUpdate(beans, id);
        }

        @Override
        public void cancel() {
            cancelled = true;
            PULLS.remove(this);
            queue.offer(new ArrayList<TaskResultBean>());
        }

        @Override
        public boolean isCancled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return done;
        }
    }

    /** The task with the id, or null. */
    static TaskBean<Long> task(long taskId) {
        synchronized (TASKS) {
            return TASKS.get(taskId);
        }
    }

    /** Copies of the task's results (of its last run only when {@code last}); extend objects are their bytes. */
    private static List<TaskResultBean> results(long taskId, boolean last) {
        List<TaskResultBean> all = RESULTS.getOrDefault(taskId, Collections.<TaskResultBean>emptyList());
        int lastRun = all.isEmpty() ? 0 : all.get(all.size() - 1).getExeTime();
        List<TaskResultBean> list = new ArrayList<TaskResultBean>();
        for (TaskResultBean r : all) {
            if (!last || r.getExeTime() == lastRun) {
                list.add(copy(r));
            }
        }
        return list;
    }

    /** Copies of the results of the task's last run. */
    static List<TaskResultBean> lastResults(long taskId) {
        synchronized (TASKS) {
            return results(taskId, true);
        }
    }

    private static TaskResultBean copy(TaskResultBean r) {
        TaskResultBean c = new TaskResultBean();
        c.setId(r.getId());
        c.setTaskId(r.getTaskId());
        c.setExeTime(r.getExeTime());
        c.setObjectBean(r.getObjectBean());
        c.setExtendObject(r.getExtendObject());
        return c;
    }

    // --- FTP

    static FtpBean ftp(ServerData.Rec r) {
        FtpBean ftp = new FtpBean();
        ftp.setId(r.i(1));
        ftp.setFtpName(r.s(2));
        ftp.setFtpIp(r.s(3));
        ftp.setFtpCommonIp(r.s(3));
        ftp.setPort(r.i(4));
        ftp.setUserName(r.s(5));
        ftp.setPassword(r.s(6));
        ftp.setPath(r.s(7));
        ftp.setProtocolType(r.i(8));
        return ftp;
    }

    private static ServerData ftpData() {
        return ServerData.get();
    }

    /** The files in the bean's path on the FTP server of its address (files of ftp.txt). */
    static ErrorCode listFtp(FtpBean ftp, List<FileBean> files) {
        ServerData.Rec server = null;
        for (ServerData.Rec r : ServerData.get().all("ftp")) {
            // the server of the bean's id; else the first of its address (servers may share one)
            if (r.i(1) == ftp.getId() || server == null && r.s(3).equals(ftp.getFtpIp())) {
                server = r;
            }
        }
        if (server == null) {
            return Results.fail(Results.NOT_FOUND, "no FTP server " + ftp.getFtpIp());
        }
        String path = ftp.getPath() == null || ftp.getPath().isEmpty() ? "/" : ftp.getPath().replaceAll("(.)/$", "$1");
        for (ServerData.Rec r : ServerData.get().all("file")) {
            if (r.i(1) == server.i(1) && r.s(2).equals(path)) {
                FileBean file = new FileBean();
                file.setFileName(r.s(3));
                file.setSize(r.i(4));
                file.setDir(r.b(5));
                files.add(file);
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getFtp(ClientInfoBean info, List<FtpBean> ftpList) {
        for (ServerData.Rec r : ftpData().all("ftp")) {
            ftpList.add(ftp(r));
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getSettingFtp(ClientInfoBean info, List<FtpBean> ftpList) {
        for (ServerData.Rec r : ftpData().all("ftp")) {
            if (r.b(9)) {
                ftpList.add(ftp(r));
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getFtpFiles(ClientInfoBean info, FtpBean ftp, List<FileBean> files) {
        return listFtp(ftp, files);
    }

    // --- tasks

    @Override
    public ErrorCode queryTask(ClientInfoBean info, List<TaskType> types, List<TaskBean<Long>> tasks) {
        synchronized (TASKS) {
            for (TaskBean<Long> task : TASKS.values()) {
                if (types == null || types.isEmpty() || types.contains(task.getTaskType())) {
                    tasks.add(task);
                }
            }
        }
        return Results.ok();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ErrorCode addTask(ClientInfoBean info, List<TaskBean> tasks) {
        List<TaskBean<Long>> added = new ArrayList<TaskBean<Long>>();
        synchronized (TASKS) {
            for (TaskBean task : tasks) {
                TaskBean<Long> t = (TaskBean<Long>) task;
                for (TaskBean<Long> other : TASKS.values()) {
                    if (!t.isbTemp() && other.getTaskName() != null && other.getTaskName().equals(t.getTaskName())) {
                        return Results.fail(Results.REFUSED, "a task named " + t.getTaskName() + " exists");
                    }
                }
            }
            for (TaskBean task : tasks) {
                TaskBean<Long> t = (TaskBean<Long>) task;
                t.setId(IDS.incrementAndGet());
                keepParameter(t);
                if (t.getDynamicBean() == null) {
                    t.setDynamicBean(new TaskDynamicBean());
                }
                t.getDynamicBean().setId(t.getId());
                t.getDynamicBean().setStatus(TaskStatus.TIMED_WAITING);
                TASKS.put(t.getId(), t);
                added.add(t);
            }
        }
        for (TreeReportCallBack<TaskBean<Long>, Long> listener : LISTENERS) {
            listener.onAdd(added, TOPIC);
        }
        for (TaskBean<Long> t : added) {
            String[] points = t.getTaskScheduleBean() == null ? null : t.getTaskScheduleBean().getTimePoints();
            if (points != null && points.length > 0 && "now".equals(points[0])) {
                runLater(t.getId(), false);
            }
        }
        return Results.ok();
    }

    /**
     * Keeps the task's parameter as the server does: the Ice holder the client sends it in is only its
     * wrapper, and a task read back carries the parameter itself.
     */
    private static void keepParameter(TaskBean<Long> task) {
        if (task.getExtendBean() instanceof Ice.Holder) {
            task.setExtendBean(((Ice.Holder<?>) task.getExtendBean()).value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public ErrorCode editTask(ClientInfoBean info, List<TaskBean> tasks) {
        List<TaskBean<Long>> changed = new ArrayList<TaskBean<Long>>();
        synchronized (TASKS) {
            for (TaskBean task : tasks) {
                if (!TASKS.containsKey(task.getId())) {
                    return Results.fail(Results.NOT_FOUND, "no task " + task.getId());
                }
            }
            for (TaskBean task : tasks) {
                TaskBean<Long> t = (TaskBean<Long>) task;
                keepParameter(t);
                if (t.getDynamicBean() == null) {
                    t.setDynamicBean(TASKS.get(t.getId()).getDynamicBean());
                }
                TASKS.put(t.getId(), t);
                changed.add(t);
            }
        }
        for (TreeReportCallBack<TaskBean<Long>, Long> listener : LISTENERS) {
            listener.onUpdate(changed, TOPIC);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode exeTaskNow(ClientInfoBean info, List<Long> taskIds) {
        return start(taskIds, false);
    }

    @Override
    public ErrorCode reExecuteFailedItems(ClientInfoBean info, List<Long> taskIds) {
        return start(taskIds, true);
    }

    private ErrorCode start(List<Long> taskIds, boolean failedOnly) {
        synchronized (TASKS) {
            for (Long id : taskIds) {
                if (!TASKS.containsKey(id)) {
                    return Results.fail(Results.NOT_FOUND, "no task " + id);
                }
            }
        }
        for (Long id : taskIds) {
            runLater(id, failedOnly);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode stopExeTaskNow(ClientInfoBean info, List<Long> taskIds) {
        List<TaskBean<Long>> changed = new ArrayList<TaskBean<Long>>();
        synchronized (TASKS) {
            for (Long id : taskIds) {
                TaskBean<Long> t = TASKS.get(id);
                if (t != null && t.getDynamicBean().getStatus() == TaskStatus.RUNNABLE) {
                    // a run in progress notices it and ends paused (a line test's measurement); a run ending
                    // anyway ends as it would
                    t.getDynamicBean().setStatus(TaskStatus.PAUSING);
                    changed.add(t);
                }
            }
        }
        for (TreeReportCallBack<TaskBean<Long>, Long> listener : LISTENERS) {
            listener.onUpdate(changed, TOPIC);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode deleteTaskResult(ClientInfoBean info, List<DeleteResultBean> results) {
        synchronized (TASKS) {
            for (DeleteResultBean d : results) {
                List<TaskResultBean> list = RESULTS.get((long) d.getTaskId());
                if (list != null) {
                    list.removeIf(r -> r.getExeTime() == d.getExecIndex());
                }
            }
        }
        return Results.ok();
    }

    @Override
    public ErrorCode queryTaskResult(ClientInfoBean info, TaskQueryConditionBean condition, int timeout,
            TaskResultReportCallBack callBack) {
        synchronized (TASKS) {
            if (!TASKS.containsKey((long) condition.getId())) {
                return Results.fail(Results.NOT_FOUND, "no task " + condition.getId());
            }
        }
        callBack.setPullCallable(new Pull(condition.getId(), condition.isQueryLast(), timeout, callBack));
        return Results.ok();
    }

    @Override
    public void addListener(TreeReportCallBack<TaskBean<Long>, Long> callBack) {
        LISTENERS.add(callBack);
    }

    @Override
    public void removeListener(TreeReportCallBack<TaskBean<Long>, Long> callBack) {
        LISTENERS.remove(callBack);
    }

    // --- runs

    private static void runLater(long taskId, boolean failedOnly) {
        Thread thread = new Thread(() -> run(taskId, failedOnly), "stub-server-task-" + taskId);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * One run of the task: a result per object (an object whose NE the server does not manage
     * fails), then the task sleeps until its next run.
     */
    private static void run(long taskId, boolean failedOnly) {
        TaskBean<Long> task;
        List<ObjectBean> objects = new ArrayList<ObjectBean>();
        int run;
        synchronized (TASKS) {
            task = TASKS.get(taskId);
            if (task == null || task.getDynamicBean().getStatus() == TaskStatus.RUNNABLE) {
                return;
            }
            run = task.getDynamicBean().getExeTime() + 1;
            task.getDynamicBean().setStatus(TaskStatus.RUNNABLE);
            task.getDynamicBean().setProgress(0);
            task.getDynamicBean().setExeTime(run);
            if (LINE_TESTS.contains(task.getTaskType())) {
                // the ports the task names are measured below (XdslLines)
            } else if (failedOnly) {
                for (TaskResultBean r : RESULTS.getOrDefault(taskId, Collections.<TaskResultBean>emptyList())) {
                    if (r.getExeTime() == run - 1 && !success(r)) {
                        objects.add(r.getObjectBean());
                    }
                }
            } else {
                objects.addAll(objectsOf(task));
            }
        }
        notifyUpdate(task);
        if (LINE_TESTS.contains(task.getTaskType()) && !measured(task, run)) {
            return;
        }
        List<TaskResultBean> made = new ArrayList<TaskResultBean>();
        boolean allOk = true;
        if (LINE_TESTS.contains(task.getTaskType())) {
            for (XdslLines.Record r : XdslLines.test(task)) {
                allOk &= r.ok;
                made.add(result(taskId, run, r.object, extend(r.ok ? 0 : 1, r.ok ? 0 : (int) Results.NOT_FOUND, r.value)));
            }
        }
        for (ObjectBean object : objects) {
            NEBean ne = Network.get().nes.get(object.getNeId());
            String[] done = ne == null ? new String[] {null, "no NE " + object.getNeId()} : work(task, ne);
            Boolean online = object.getType() == NodeType.ONT ? Network.get().online.get((int) object.getObjectId()) : null;
            boolean offline = UPGRADES.contains(task.getTaskType()) && Boolean.FALSE.equals(online);
            done = offline ? new String[] {null, object.getObjectName()} : done;
            boolean ok = done[0] != null;
            allOk &= ok;
            if (ok && task.getTaskType() != TaskType.SOFTWARE_UPGRADE && UPGRADES.contains(task.getTaskType())) {
                BoardSoftAndHardVersionHelper.upgraded(object.getType(), object.getObjectId(),
                        ((UpgradeParamIce) task.getExtendBean()).fileName);
            }
            made.add(result(taskId, run, object, extend(ok ? 0 : 1,
                    ok ? 0 : (int) (offline ? Results.OFFLINE : Results.NOT_FOUND), ok ? done[0] : done[1])));
        }
        synchronized (TASKS) {
            RESULTS.computeIfAbsent(taskId, k -> new ArrayList<TaskResultBean>()).addAll(made);
            TaskDynamicBean state = task.getDynamicBean();
            state.setProgress(100);
            state.setSuccess(allOk);
            state.setFailReason(allOk ? null : "some objects failed");
            state.setLastExeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            state.setStatus(TaskStatus.TIMED_WAITING);
            for (Pull pull : PULLS) {
                if (pull.taskId == taskId) {
                    List<TaskResultBean> copies = new ArrayList<TaskResultBean>();
                    for (TaskResultBean r : made) {
                        copies.add(copy(r));
                    }
                    pull.queue.offer(copies);
                }
            }
        }
        notifyUpdate(task);
    }

    /**
     * The line test's run measures the ports it names, about a second each, its progress advancing; false when a stop
     * (or a new run) ended it first: a stopped run ends paused where it was, with no results.
     */
    private static boolean measured(TaskBean<Long> task, int run) {
        Object param = task.getExtendBean();
        int ports = 0;
        if (param instanceof MsanEndtoEndTaskParamIce && ((MsanEndtoEndTaskParamIce) param).objectInfoMap != null) {
            for (MsanObjectInfoIce[] board : ((MsanEndtoEndTaskParamIce) param).objectInfoMap.values()) {
                ports += board.length;
            }
        }
        for (int tick = 1; tick <= ports * PORT_MILLIS / TICK_MILLIS; tick++) {
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            boolean stopped;
            synchronized (TASKS) {
                TaskDynamicBean state = task.getDynamicBean();
                if (state.getExeTime() != run) {
                    return false;
                }
                stopped = state.getStatus() != TaskStatus.RUNNABLE;
                if (stopped) {
                    state.setStatus(TaskStatus.PAUSED);
                    state.setSuccess(false);
                    state.setFailReason("stopped");
                    state.setLastExeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                } else if (tick % (PORT_MILLIS / TICK_MILLIS) != 0) {
                    continue;
                } else {
                    state.setProgress((int) Math.min(99, tick * TICK_MILLIS * 100 / (ports * PORT_MILLIS)));
                }
            }
            notifyUpdate(task);
            if (stopped) {
                return false;
            }
        }
        return true;
    }

    /**
     * What the NE does for the task: {the result's text, null} when done, {null, why} when not. A
     * backup writes its file and gives its path; an upgrade needs its file on the server.
     */
    private static String[] work(TaskBean<Long> task, NEBean ne) {
        Object param = task.getExtendBean();
        if (task.getTaskType() == TaskType.EXPORT_CONFIG && param instanceof ExportConfigInfoIce) {
            FtpInfoIce ftp = ((ExportConfigInfoIce) param).ftpInfo;
            String path = ftp.strFTPDirPath.replace('|', '/');
            String name = task.getRemark() == null ? "" : task.getRemark().trim();
            path = name.isEmpty() ? path : path.substring(0, path.lastIndexOf('/') + 1) + name;
            return putFile(ftp, path, PageStore.configText(ne.getObjId()));
        }
        if (task.getTaskType() == TaskType.BACKUP_SOFTWARE && param instanceof UpgradeParamIce) {
            StringBuilder text = new StringBuilder("software of " + ne.getName() + "\n");
            Vector<OnuVersionBean> boards = new Vector<OnuVersionBean>();
            new BoardSoftAndHardVersionHelper().queryVersionInfo(ne.getObjId(), ObjectType.BOARD, boards);
            for (OnuVersionBean board : boards) {
                text.append("slot ").append(board.getSlotNo()).append(' ').append(board.getBoardName()).append(' ')
                        .append(board.getSoftwareVersion()).append('\n');
            }
            FtpInfoIce ftp = ((UpgradeParamIce) param).ftpServerInfo;
            return putFile(ftp, ftp.strFTPDirPath.replace('|', '/'), text.toString());
        }
        if (UPGRADES.contains(task.getTaskType()) && param instanceof UpgradeParamIce) {
            UpgradeParamIce upgrade = (UpgradeParamIce) param;
            String dir = upgrade.ftpServerInfo.strFTPDirPath.isEmpty() ? "/"
                    : upgrade.ftpServerInfo.strFTPDirPath.replaceAll("(.)/$", "$1");
            ServerData.Rec server = ftpServer(upgrade.ftpServerInfo);
            for (ServerData.Rec r : ServerData.get().all("file")) {
                if (server != null && r.s(1).equals(server.s(1)) && r.s(2).equals(dir) && r.s(3).equals(upgrade.fileName)
                        && !r.b(5)) {
                    return new String[] {(dir.endsWith("/") ? dir : dir + "/") + upgrade.fileName, null};
                }
            }
            return new String[] {null, "no file " + upgrade.fileName + " in " + dir};
        }
        return new String[] {task.getTaskType() + " " + ne.getName(), null};
    }

    /** The FTP server of ftp.txt that the parameter names (by name, else by address), or null. */
    private static ServerData.Rec ftpServer(FtpInfoIce ftp) {
        ServerData.Rec byIp = null;
        for (ServerData.Rec r : ServerData.get().all("ftp")) {
            if (r.s(2).equals(ftp.strFtpName)) {
                return r;
            }
            byIp = byIp == null && r.s(3).equals(ftp.strServer) ? r : byIp;
        }
        return byIp;
    }

    /**
     * Writes the file to the FTP server: its entry in its folder and its lines join the records of
     * ftp.txt, in place of a file of that path. Gives {the path, null}, or {null, why}.
     */
    static String[] putFile(FtpInfoIce ftp, String path, String text) {
        ServerData.Rec server = ftpServer(ftp);
        int slash = path.lastIndexOf('/');
        if (server == null || slash < 0 || slash == path.length() - 1) {
            return new String[] {null, server == null ? "no FTP server " + ftp.strServer : "no file name in " + path};
        }
        String id = server.s(1);
        String dir = slash == 0 ? "/" : path.substring(0, slash);
        String name = path.substring(slash + 1);
        ServerData data = ServerData.get();
        synchronized (data) {
            data.all("file").removeIf(r -> r.s(1).equals(id) && r.s(2).equals(dir) && r.s(3).equals(name));
            data.all("text").removeIf(r -> r.s(1).equals(id) && r.s(2).equals(path));
            data.all("file").add(new ServerData.Rec(new String[] {"file", id, dir, name,
                String.valueOf(text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length), "false"}));
            for (String line : text.split("\n")) {
                data.all("text").add(new ServerData.Rec(new String[] {"text", id, path, line}));
            }
        }
        return new String[] {path, null};
    }

    private static TaskResultBean result(long taskId, int run, ObjectBean object, byte[] extend) {
        TaskResultBean result = new TaskResultBean();
        result.setId(RESULT_IDS.incrementAndGet());
        result.setTaskId((int) taskId);
        result.setExeTime(run);
        result.setObjectBean(object);
        result.setExtendObject(extend);
        return result;
    }

    private static void notifyUpdate(TaskBean<Long> task) {
        List<TaskBean<Long>> list = new ArrayList<TaskBean<Long>>();
        list.add(task);
        for (TreeReportCallBack<TaskBean<Long>, Long> listener : LISTENERS) {
            listener.onUpdate(list, TOPIC);
        }
    }

    /** The task's objects; all NEs of the network when the task is for every object. */
    static List<ObjectBean> objectsOf(TaskBean<Long> task) {
        List<ObjectBean> list = new ArrayList<ObjectBean>();
        if (task.getObjectBean() == null) {
            return list;
        }
        if (task.getObjectBean().isAllObject()) {
            for (NEBean ne : Network.get().nes.values()) {
                ObjectBean object = new ObjectBean();
                object.setObjectId(ne.getObjId());
                object.setNeId(ne.getObjId());
                object.setObjectName(ne.getName());
                object.setType(NodeType.NET);
                list.add(object);
            }
        } else if (task.getObjectBean().getObjectMap() != null) {
            for (List<ObjectBean> objects : task.getObjectBean().getObjectMap().values()) {
                list.addAll(objects);
            }
        }
        return list;
    }

    /** The result's extend bytes: a TaskErrInfoIce whose extra info holds the text (or result struct). */
    private static byte[] extend(int type, int code, Object text) {
        try {
            ByteSeqHolder info = new ByteSeqHolder();
            new RawSerializeTool().save(info, text, null, null, null, null);
            TaskErrInfoIce err = new TaskErrInfoIce();
            err.errType = type;
            err.errCode = code;
            err.extraInfo = info.value;
            ByteSeqHolder out = new ByteSeqHolder();
            new RawSerializeTool().save(out, err, null, null, null, null);
            return out.value;
        } catch (IOException e) {
            LOGGER.error(e, e);
            return new byte[0];
        }
    }

    private static boolean success(TaskResultBean result) {
        try {
            unmapi.servicecfg.TaskErrInfoIceHolder holder = new unmapi.servicecfg.TaskErrInfoIceHolder();
            new RawSerializeTool().load((byte[]) result.getExtendObject(), holder, null, null, null, null);
            return holder.value.errType == 0 && holder.value.errCode == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
