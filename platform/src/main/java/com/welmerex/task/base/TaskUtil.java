package com.welmerex.task.base;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.common.data.task.TaskStatus;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;
import com.welmerex.interfaces.bean.cm.BoardPortObjectBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.welmerex.interfaces.bean.cm.OntObjectBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.core.PeriodType;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Helpers of the task screens: the task service, the open task trees and their tasks, the names of
 * task types, states and schedules, and the FTP paths of task files.
 */
public final class TaskUtil {

    /** Task types that run on a schedule by default; the others are added as one-time tasks. */
    private static final Set<TaskType> DAILY_TYPES = EnumSet.of(TaskType.AUTO_INSPECTION_OLT,
            TaskType.AUTO_INSPECTION_MDU, TaskType.AUTO_INSPECTION_EMS, TaskType.XDSL_PORT_STATUS_TEST);

    /** Longest file path a device accepts on its FTP server. */
    private static final int MAX_DEVICE_PATH = 128;
    /** Longest file path a switch accepts. */
    private static final int MAX_SWITCH_PATH = 64;

    private static final ListMultimap<Integer, Long> PROFILE_BIND_TASK_MAP =
            Multimaps.synchronizedListMultimap(ArrayListMultimap.<Integer, Long>create());
    private static final Map<TaskTreeTopComponent, Map<Long, IDefaultDetailComponent>> TASK_DETAIL =
            new ConcurrentHashMap<>();
    private static final Set<TaskTreeTopComponent> OPEN_TREES = ConcurrentHashMap.newKeySet();

    private TaskUtil() {
    }

    /** The client info for operation {@code accessId}. */
    public static ClientInfoBean create(int accessId) {
        return ClientInfoFactory.create(accessId);
    }

    public static ITaskHelper getTaskHelper() {
        return Lookup.getDefault().lookup(ITaskHelper.class);
    }

    public static IFtpConfigHelper getFtpHelper() {
        return Lookup.getDefault().lookup(IFtpConfigHelper.class);
    }

    /** Inspection profile id to the ids of the tasks that use it. */
    public static ListMultimap<Integer, Long> getProfileBindTaskMap() {
        return PROFILE_BIND_TASK_MAP;
    }

    /** Whether a task uses the inspection profile. */
    public static boolean hasBindingNe(Integer profileId) {
        return !PROFILE_BIND_TASK_MAP.get(profileId).isEmpty();
    }

    /** Per open task tree, the detail components shown for its tasks, by task id. */
    public static Map<TaskTreeTopComponent, Map<Long, IDefaultDetailComponent>> getTaskDetail() {
        return TASK_DETAIL;
    }

    static void opened(TaskTreeTopComponent tc) {
        OPEN_TREES.add(tc);
    }

    static void closed(TaskTreeTopComponent tc) {
        OPEN_TREES.remove(tc);
        TASK_DETAIL.remove(tc);
    }

    /** The task with the id in an open task tree, or null. */
    public static TaskBean<Long> getTaskById(long taskId) {
        TaskTreeTopComponent tc = getTopComponentByTaskId(taskId);
        return tc == null ? null : tc.getDataProvider().getTaskMap().get(taskId);
    }

    /** The open task tree that holds the task, or null. */
    public static TaskTreeTopComponent getTopComponentByTaskId(long taskId) {
        for (TaskTreeTopComponent tc : OPEN_TREES) {
            if (tc.getDataProvider() != null && tc.getDataProvider().getTaskMap().containsKey(taskId)) {
                return tc;
            }
        }
        return null;
    }

    /** The right component of the task's node in the tree, or null. */
    public static TaskRightTc getRightTc(TaskTreeTopComponent tc, long taskId) {
        if (tc == null) {
            return null;
        }
        DefaultTcNode node = getNode(tc.getTree(), taskId, TaskNode.class);
        return node == null ? null : ((TaskNode) node).getRightComponent();
    }

    /** The detail component shown for the task in any open task tree, or null. */
    public static IDefaultDetailComponent getDetailTcByTaskId(long taskId) {
        for (Map<Long, IDefaultDetailComponent> details : TASK_DETAIL.values()) {
            IDefaultDetailComponent detail = details.get(taskId);
            if (detail != null) {
                return detail;
            }
        }
        return null;
    }

    /** The node with the id in the tree, or null. */
    public static DefaultTcNode getNode(JTree tree, Long id) {
        return getNode(tree, id, DefaultTcNode.class);
    }

    /** The node of the class with the id in the tree, or null. */
    public static DefaultTcNode getNode(JTree tree, Long id, Class<?> nodeClass) {
        Object root = tree == null ? null : tree.getModel().getRoot();
        if (!(root instanceof DefaultTcNode) || id == null) {
            return null;
        }
        Enumeration<?> nodes = ((DefaultTcNode) root).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (nodeClass.isInstance(node) && id.equals(((DefaultTcNode) node).getId())) {
                return (DefaultTcNode) node;
            }
        }
        return null;
    }

    /**
     * Takes changed tasks into a task tree: its data provider, the nodes and, when {@code refresh},
     * the tables of the nodes' right components.
     */
    public static void updateTask(DefaultTreeTcTopComponent tc, List<TaskBean<Long>> tasks, boolean refresh) {
        for (TaskBean<Long> task : tasks) {
            tc.getDataProvider().onUpdate(task);
            DefaultTcNode node = getNode(tc.getTree(), task.getId(), TaskNode.class);
            if (node == null) {
                continue;
            }
            node.setUserObject(task);
            if (refresh) {
                TaskRightTc rightTc = ((TaskNode) node).getRightComponent();
                if (rightTc.getTableModel() != null) {
                    rightTc.getTableModel().updateByBeanIdIncrement(task);
                }
            }
        }
        if (refresh) {
            tc.repaintTree();
        }
    }

    /** Shows the state of the loaded tasks in every open task tree that holds them. */
    public static void syncTaskStatus(List<TaskBean<Long>> tasks) {
        for (TaskTreeTopComponent tc : OPEN_TREES) {
            if (tc.getDataProvider() == null) {
                continue;
            }
            List<TaskBean<Long>> held = new ArrayList<>();
            for (TaskBean<Long> task : tasks) {
                if (tc.getDataProvider().getTaskMap().containsKey(task.getId())) {
                    held.add(task);
                }
            }
            updateTask(tc, held, true);
        }
    }

    /**
     * The objects checked in the tree, by NE: each object with its NE as parent; a checked port of
     * a board also has the board as parent, under which it is one of the board's objects (by board
     * id). A tree that is not there gives an empty choice.
     */
    public static TaskObjectBean getSelectObjectBean(ChoosedAllTree tree) {
        Map<Integer, List<ObjectBean>> objectMap = new HashMap<>();
        Map<Integer, ObjectBean> parentMap = new HashMap<>();
        Map<Integer, List<ObjectBean>> extendObjectMap = new HashMap<>();
        if (tree != null) {
            Set<Long> checked = new HashSet<>(tree.getSelectNodes());
            Enumeration<?> nodes = tree.getRoot().breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object next = nodes.nextElement();
                if (!(next instanceof TristateMutableTreeNode) || !checked.contains(((TristateMutableTreeNode) next).getId())) {
                    continue;
                }
                TristateMutableTreeNode node = (TristateMutableTreeNode) next;
                TristateMutableTreeNode ne = node;
                while (ne != null && ne.getType() != NodeType.NET) {
                    ne = ne.getParent() instanceof TristateMutableTreeNode ? (TristateMutableTreeNode) ne.getParent() : null;
                }
                int neId = ne == null ? (int) node.getId() : (int) ne.getId();
                objectMap.computeIfAbsent(neId, k -> new ArrayList<>()).add(toObjectBean(node, neId));
                if (ne != null) {
                    parentMap.put(neId, toObjectBean(ne, neId));
                }
                TristateMutableTreeNode board = node.getParent() instanceof TristateMutableTreeNode
                        ? (TristateMutableTreeNode) node.getParent() : null;
                if (node.getType() == NodeType.PORT && board != null && board.getType() == NodeType.BOARD) {
                    // a chosen port of a board: the board is its parent, the port one of the board's objects
                    BoardPortObjectBean port = new BoardPortObjectBean();
                    port.setObjectId(node.getId());
                    port.setObjectNo(node.getNo());
                    port.setObjectName(node.toString());
                    port.setType(node.getType());
                    port.setNeId(neId);
                    port.setBoardNo(board.getNo());
                    parentMap.put((int) board.getId(), toObjectBean(board, neId));
                    extendObjectMap.computeIfAbsent((int) board.getId(), k -> new ArrayList<>()).add(port);
                }
            }
        }
        TaskObjectBean bean = new TaskObjectBean();
        bean.setAllObject(false);
        bean.setObjectMap(objectMap);
        bean.setExtendObjectMap(extendObjectMap);
        bean.setParentMap(parentMap);
        return bean;
    }

    private static ObjectBean toObjectBean(TristateMutableTreeNode node, int neId) {
        ObjectBean bean = node.getType() == NodeType.BOARD ? new BoardObjectBean()
                : node.getType() == NodeType.ONT ? new OntObjectBean() : new ObjectBean();
        bean.setObjectId(node.getId());
        bean.setObjectNo(node.getNo());
        bean.setObjectName(node.toString());
        bean.setType(node.getType());
        bean.setNeId(neId);
        return bean;
    }

    /** Selects the tab that holds the component. */
    public static void selectComponent(Component component) {
        Component child = component;
        for (Component parent = component.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof JTabbedPane) {
                ((JTabbedPane) parent).setSelectedComponent(child);
            }
            child = parent;
        }
    }

    public static boolean isNullorEmpty(int[] values) {
        return values == null || values.length == 0;
    }

    /** Whether tasks of the type (by ordinal) are added as scheduled tasks by default. */
    public static boolean isDailyTask(int taskTypeOrdinal) {
        return DAILY_TYPES.contains(getTaskTypeByTypeOrder(taskTypeOrdinal));
    }

    public static TaskType getTaskTypeByTypeOrder(int ordinal) {
        return TaskType.values()[ordinal];
    }

    /** The period of the index in the period combo boxes (week, month, season, half year, year). */
    public static PeriodType getPeriodType(int index) {
        return PeriodType.values()[index];
    }

    public static String getTaskTypeName(TaskType type) {
        return NbBundle.getMessage(TaskUtil.class, "TaskType." + type.name());
    }

    public static String getStatus(TaskStatus status) {
        return status == null ? "" : NbBundle.getMessage(TaskUtil.class, "TaskStatus." + status.name());
    }

    public static String getCycleType(CycleType cycleType) {
        return cycleType == null ? "" : NbBundle.getMessage(TaskUtil.class, "CycleType." + cycleType.name());
    }

    /** The FTP servers tasks may use. */
    public static List<FtpBean> getFtpBeans() {
        List<FtpBean> ftpList = new LinkedList<>();
        getTaskHelper().getFtp(create(0), ftpList);
        return ftpList;
    }

    /** The FTP servers as combo items: the server's text and its name. */
    public static Vector<NameValue> getFtpNameValues() {
        return getFtpNameValuesFiltrate(new ArrayList<>());
    }

    /** Like {@link #getFtpNameValues()}, without the servers of the given protocols. */
    public static Vector<NameValue> getFtpNameValuesFiltrate(List<ProtocolTypeEnum> excluded) {
        Vector<NameValue> values = new Vector<>();
        for (FtpBean ftp : getFtpBeans()) {
            if (!excluded.contains(ProtocolTypeEnum.getNodeType(ftp.getProtocolType()))) {
                values.add(new NameValue(ftp.toString(), ftp.getFtpName()));
            }
        }
        return values;
    }

    /** The folder of files of the task type on the FTP server, "/"-separated and ending in "/" (a file name follows). */
    public static String getFileDirPath(FtpBean ftp, int taskTypeOrdinal) {
        String root = ftp == null || ftp.getPath() == null ? "" : ftp.getPath();
        String dir = getTaskTypeByTypeOrder(taskTypeOrdinal).name().toLowerCase();
        return (root.endsWith("/") ? root + dir : root + "/" + dir) + "/";
    }

    /** The default file of the task type on the FTP server: its folder and the type's name. */
    public static String getFilePath(FtpBean ftp, int taskTypeOrdinal) {
        return getFileDirPath(ftp, taskTypeOrdinal) + getTaskTypeByTypeOrder(taskTypeOrdinal).name().toLowerCase();
    }

    /** {@link #getFilePath} in the server's notation, with '|' between the parts. */
    public static String getFileDirStr(FtpBean ftp, int taskTypeOrdinal) {
        return getFilePath(ftp, taskTypeOrdinal).replace('/', '|');
    }

    /**
     * The longest file name the NE accepts: the device's path limit (shorter on switches), less
     * the task folder when task files go to folders of their own.
     */
    public static int getMaxAllowFileNameLength(int neType, FtpDirConfig config) {
        int max = CmUtil.isSwitchNE(neType) ? MAX_SWITCH_PATH : MAX_DEVICE_PATH;
        if (config != null && config.isbEnable()) {
            int longest = 0;
            for (TaskType type : TaskType.values()) {
                longest = Math.max(longest, type.name().length() + 1);
            }
            max -= longest;
        }
        return max;
    }
}
