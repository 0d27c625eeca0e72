package com.welmerex.biz.anm.configmanager;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configmanager.action.Actions;
import com.welmerex.biz.anm.configmanager.action.ConfigAction;
import com.welmerex.biz.anm.configmanager.action.Progress;
import com.welmerex.biz.anm.configmanager.action.StopAction;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfiguration;
import com.welmerex.biz.anm.configmanager.configuration.ConfigManagerConfigurationFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.configmanager.CfgErrorCode;
import com.welmerex.interfaces.anm.configmanager.CfgErrorInfor;
import com.welmerex.interfaces.anm.configmanager.CfgObjectBean;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;
import com.welmerex.interfaces.anm.configmanager.CfgParaBean;
import com.welmerex.interfaces.anm.configmanager.CfgTaskBean;
import com.welmerex.interfaces.anm.configmanager.IConfigManangerHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IConfigDataListner;
import com.welmerex.interfaces.subscriber.IMsgDispather;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The callbacks marked with BindSubListener are told apart by subTypes: 1 is an operation result,
 * 2 the supported-command reply, 3 a compare result and 4 a database status.
 */
public class ConfigManagerTopComponent extends TopComponent implements
        IConfigDataListner, IHelperAction {
    /**
     * Returned by getId.
     */
    private static final String TOPCOMPONENT_ID = "ConfigManagerTopComponent";
    private Logger logger = Logger.getLogger(ConfigManagerTopComponent.class);
    /**
     * Supplies the localized texts for dialogs, progress labels and operation names.
     */
    private ResourceBundle resource = NbBundle.getBundle(ConfigManagerTopComponent.class);
    /**
     * Only the most recently started handle is kept, and stopProcess finishes that one.
     */
    private ProgressHandle processHandle;
    private JToolBar toolBar;
    private Splitpane splitpane;

    private ConfigTreeHandler treeHandler;

    private ConfigTableHandler tableHandler;

    private ConfigLogHandler logHandler;

    /**
     * Set by updateCommandStatus and overwritten with GETDEVCMD by the add-item worker. It selects
     * both the request type and the operation id in createExcuteWorker.
     */
    private CfgOperationType operationType;

    /**
     * Start time of the current run, passed to printLog with each result.
     */
    private Date excuteDate;

    //配置任务是否已结束
    private volatile boolean taskDone = true;

    /**
     * False from the moment addItems starts its worker until the add phase is reset. Together with
     * taskDone it makes canImport refuse drops and makes addItems return without doing anything.
     */
    private volatile boolean dragDone = true;

    /**
     * The object map of the last request sent by the execute worker; null until the first run.
     * createSelectData turns it into stop or selection status maps.
     */
    private Map<Integer, CfgObjectBean> cachedObjectMap;

    /**
     * Per network element id, whether its configuration sync version equals 1. The map is filled
     * lazily by background workers and by done() on the Swing thread, so it needs to be a
     * concurrent map.
     */
    private final ConcurrentHashMap<Long, Boolean> deviceCapabilityMap;

    /**
     * Only creates the handlers and sets the title; the layout and listener registration wait for
     * initial.
     */
    public ConfigManagerTopComponent() {
        treeHandler = new ConfigTreeHandler();

        tableHandler = new ConfigTableHandler();

        logHandler = new ConfigLogHandler();

        this.deviceCapabilityMap = new ConcurrentHashMap<Long, Boolean>();
        setName(NbBundle.getMessage(ConfigManagerTopComponent.class, "CTL_ConfigManagerTopComponent"));
        setToolTipText(NbBundle.getMessage(ConfigManagerTopComponent.class, "CTL_ConfigManagerTopComponent"));

    }

    /**
     * The order matters: the components must exist before the action states are reset, and the
     * window registers for server notifications last.
     */
    public void initial() {
        initComponents();
        enableOperations(null);
        onOpen();
    }

    public boolean isTaskDone() {
        return taskDone;
    }

    public void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    public boolean isDragDone() {
        return dragDone;
    }

    public void setDragDone(boolean dragDone) {
        this.dragDone = dragDone;
    }

    private void initComponents() {
        setLayout(new BorderLayout());

        add(getSplitpane(), BorderLayout.CENTER);

    }

    /**
     * Created lazily from the shared action list as a fixed toolbar with a gray bottom line.
     */
    private JToolBar getToolBar() {
        if (toolBar == null) {
            toolBar = Actions.createToolBar();
            toolBar.setFloatable(false);
            toolBar.setPreferredSize(new Dimension(200, 33));
            toolBar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                    Color.GRAY));
        }
        return toolBar;
    }

    /**
     * Lays out the tree on the west, the toolbar and table in the center and the log in the south.
     * The table pane gets the drop handler, so dropping tree nodes onto it is the way items are
     * added.
     */
    private Splitpane getSplitpane() {
        if (splitpane == null) {
            splitpane = new Splitpane();

            JScrollPane tablePane = tableHandler.createTablePane(new TableTranserHandler());

            tablePane.getViewport().setBackground(Color.WHITE);
            // Whenever the table gains focus, the tree selection is cleared so that the two
            // selections do not stay active together.
            tableHandler.getTable().addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    JTree tree = treeHandler.getTree();
                    tree.clearSelection();
                }
            });

            splitpane.setWestComponent(treeHandler.createTreePane());
            JPanel mainPanel = JPanelFactory.createPanel(new BorderLayout());
            mainPanel.add(getToolBar(), BorderLayout.NORTH);
            mainPanel.add(tablePane, BorderLayout.CENTER);
            splitpane.setCenterComponent(mainPanel);

            splitpane.setSouthComponent(getLogPanel());
            splitpane.setBorder(BorderFactory.createEmptyBorder());
            splitpane.setShowDriverBorder(false);
            splitpane.setWestDriverLocation(250);
            splitpane.setSouthDriverLocation(130);
        }
        return splitpane;
    }

    /**
     * The log handler is itself the component shown in the south area.
     */
    private JComponent getLogPanel() {
        return logHandler;
    }

    public CfgOperationType getOperationType() {
        return operationType;
    }

    /**
     * Maps the current operation to its localized label for progress text. Other types such as
     * GETDEVCMD or STOPSYN give an empty string, and operationType must not be null because equals
     * is called on it.
     */
    public String getOperationTypeString() {

        if (operationType.equals(CfgOperationType.COMPARE)) {
            return resource.getString("compare");
        } else if (operationType.equals(CfgOperationType.UPLOAD)) {
            return resource.getString("uplaod");
        } else if (operationType.equals(CfgOperationType.DOWNLOAD)) {
            return resource.getString("download");
        } else if (operationType.equals(CfgOperationType.INCUPLOAD)) {
            return resource.getString("incuplaod");
        } else if (operationType.equals(CfgOperationType.INCDOWNLOAD)) {
            return resource.getString("incdownload");
        }

        return "";
    }

    public ConfigTreeHandler getTreeHandler() {
        return treeHandler;
    }

    public ConfigTableHandler getTableHandler() {
        return tableHandler;
    }

    public ConfigLogHandler getLogHandler() {
        return logHandler;
    }

    /**
     * The Cancellable is invoked from the progress bar's cancel button. Each call replaces
     * processHandle with a new started handle.
     */
    public void startProcess(String operName, Cancellable cancellable) {
        processHandle = ProgressHandleFactory.createHandle(operName,
                cancellable);
        processHandle.start();
    }

    /**
     * Does nothing if no handle has been started yet.
     */
    public void stopProcess() {
        if (processHandle != null) {
            processHandle.finish();
        }
    }

    @Override
    protected void componentOpened() {
        // Loads the object data into the tree and table each time the window opens.
        treeHandler.initObjectData();
        tableHandler.initObjectData();
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        // 窗口关闭时清除数据
        treeHandler.destroyObjectData();
        tableHandler.destroyObjectData();
        onClose();
        stopExcute();
        stopProcess();
    }

    /**
     * Sets the operation that the next excute will send.
     */
    public void updateCommandStatus(CfgOperationType type) {
        operationType = type;
    }

    /**
     * Entry point for dropped or chosen tree paths. It ignores calls while an add is pending and
     * rejects a selection that covers more than one network element. For example, paths under
     * elements 5 and 7 give a map of size 2, so only the tip dialog is shown.
     */
    public void addItems(final TreePath[] paths) {
        if (!this.isDragDone()) {
            return;
        }

        if (null == paths || 0 == paths.length) {
            return;
        }

        final Map<Long, Integer> selectedMap = this.getSelectedNeMap(paths);
        if (1 != selectedMap.size()) {
            JideOptionPaneFactory.createMessageDialog(resource.getString("tip.addSingelNe"), null);
            return;
        }
        Iterator<Map.Entry<Long, Integer>> entryIterator = selectedMap.entrySet().iterator();
        if (!entryIterator.hasNext()) {
            return;
        }
        Map.Entry<Long, Integer> fistEntry = entryIterator.next();
        final long selectedNeId = fistEntry.getKey();
        final int selectedNeType = fistEntry.getValue();

        final SwingWorker<Boolean, Void> beginAddItemWorker = createAddItemWorker(this.tableHandler,
                this.treeHandler, paths, selectedNeType, selectedNeId);
        // Cancelling from the progress bar stops the worker through a separate worker, and that
        // worker's done() resets the state.
        Cancellable addItemCancellable = new Cancellable() {
            @Override
            public boolean cancel() {
                try {
                    stopAddItemSwingWorker(beginAddItemWorker);
                } catch (Exception e) {
                    logger.error(e, e);
                }

                return true;
            }
        };
        // Both flags are cleared before the worker starts. This blocks further drops and lets
        // onObjectSupport accept the supported-command reply, which it ignores while taskDone is
        // true.
        this.setDragDone(false);
        this.setTaskDone(false);
        this.enableOperations(null);
        this.startProcess(resource.getString("prepareData"), addItemCancellable);
        beginAddItemWorker.execute();
    }

    /**
     * Cancels the given worker with interruption from a background thread if it has not finished,
     * then resets flags, progress and actions on the Swing thread.
     */
    private void stopAddItemSwingWorker(
            final SwingWorker toBeStoppedWorker) {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                if (toBeStoppedWorker != null && !toBeStoppedWorker.isDone()) {
                    toBeStoppedWorker.cancel(true);
                }
                return null;
            }

            @Override
            protected void done() {
                resumeExacueteStatus();
            }
        };

        worker.execute();

    }

    /**
     * Removes the rows for the given paths and refreshes the action states.
     */
    public void deleteItems(final TreePath[] paths) {
        this.tableHandler.deleteItems(paths);
        this.enableOperations(null);
    }

    /*
     * 执行
     */
    public void excute() {
        // Runs the current operation on the selected table rows. It returns silently with no row
        // selected and shows a tip if the selection covers more than one network element.
        TreeTable table = this.tableHandler.getTable();
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) {
            return;
        }

        // The element check uses the selection paths of the tree behind the tree table, not the
        // row indexes.
        TreePath[] treePaths = table.getHierarchicalTree().getSelectionPaths();

        if (null == treePaths || 0 == treePaths.length) {
            return;
        }

        if (!this.isSingleNe(treePaths)) {
            JideOptionPaneFactory.createMessageDialog(resource.getString("tip.singelNe"), null);
            return;
        }

        final String operName = resource.getString("excuting")
                + this.getOperationTypeString();
        // The log is cleared first so that printLog shows only this run.
        this.logHandler.clearLog();
        final SwingWorker<ErrorCode, Void> excuteWorker = createExcuteWorker();
        Cancellable exacuteCancellable = new Cancellable() {
            @Override
            public boolean cancel() {
                try {
                    stopOperationExcuteWorker(excuteWorker);
                } catch (Exception e) {
                    logger.error(e, e);
                }
                return true;
            }
        };

        // With taskDone false, onConfigResult and canLoadData accept notifications.
        // Progress.EXCUTING enables only the stop action and passes false to every other action.
        this.setTaskDone(false);
        this.enableOperations(Progress.EXCUTING);
        this.startProcess(operName, exacuteCancellable);
        // Recorded before the worker starts so that results can be logged against this run.
        excuteDate = new Date();

        excuteWorker.execute();
    }

    /**
     * Cancels the execute worker, then tells the server to stop if a request was cached. The
     * STOPSYN request carries an empty CfgObjectBean keyed by only the first element id of the
     * cached map; excute allows one element per run.
     */
    private void stopOperationExcuteWorker(
            final SwingWorker toBeStoppedWorker) {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                if (toBeStoppedWorker != null && !toBeStoppedWorker.isDone()) {
                    toBeStoppedWorker.cancel(true);
                }
                Map<Integer, Map<Integer, CfgErrorCode>> map = createSelectData();
                // With no cached request the map is empty, so no stop request is sent, but the
                // table is still updated with the empty map.
                if (!map.isEmpty()) {
                    CfgParaBean bean = new CfgParaBean();
                    bean.setOperationType(CfgOperationType.STOPSYN);
                    bean.setTaskBean(new CfgTaskBean());
                    bean.setUserIndex(ClientInfoFactory.create(0).getLoginIndex());

                    Map<Integer, CfgObjectBean> cfgObjectMap = new HashMap<Integer, CfgObjectBean>();
                    Set<Integer> keySet = map.keySet();
                    Integer[] neIds = new Integer[keySet.size()];
                    keySet.toArray(neIds);
                    int neId = neIds[0];
                    CfgObjectBean cfgObjectBean = new CfgObjectBean();
                    cfgObjectMap.put(neId, cfgObjectBean);
                    bean.setObjectMap(cfgObjectMap);

                    IConfigManangerHelper helper = Lookup.getDefault().lookup(IConfigManangerHelper.class);
                    helper.operateConfig(ClientInfoFactory.create(800270), bean);
                }

                // Marks every cached command with the stop markers from createSelectData. Unlike
                // onConfigResult, it passes null as the second map and true as the last argument.
                tableHandler.updateExcuteStatus(map, null, operationType,
                        true);
                return null;
            }

            @Override
            protected void done() {
                resumeExacueteStatus();
            }
        };

        worker.execute();

    }

    private void stopExcute() {
        resumeExacueteStatus();
    }

    /**
     * Returns to the idle state. The finally block calls enableOperations again so the actions are
     * reset even if an earlier step throws; normally they are reset twice.
     */
    private void resumeExacueteStatus() {
        try {
            this.setDragDone(true);
            this.setTaskDone(true);
            this.stopProcess();
            this.enableOperations(null);
        } catch (Exception e) {
            logger.error(e, e);
        } finally {
            this.enableOperations(null);
        }
    }

    public void stop() {
        stop(true);
    }

    private void stop(boolean sendToServer) {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                return null;
            }

            @Override
            protected void done() {
                super.done();
            }
        };

        worker.execute();
    }

    /**
     * Builds the request for excute: current operation type, task id 0, this client's login index
     * and the objects selected in the table for that operation.
     */
    private CfgParaBean getConfigPara() {
        CfgParaBean bean = new CfgParaBean();
        bean.setOperationType(this.operationType);
        CfgTaskBean cfgTaskBean = new CfgTaskBean();
        cfgTaskBean.setTaskId(0);
        bean.setTaskBean(cfgTaskBean);
        bean.setUserIndex(ClientInfoFactory.create(0).getLoginIndex());
        bean.setObjectMap(tableHandler.createSelectObjectMap(this.operationType));

        return bean;
    }

    public Map<Integer, CfgObjectBean> getCachedObjectMap() {
        return cachedObjectMap;
    }

    public void setCachedObjectMap(
            Map<Integer, CfgObjectBean> cachedObjectMap) {
        this.cachedObjectMap = cachedObjectMap;
    }

    /**
     * Turns the cached request into element to object to CfgErrorCode maps in which every command
     * carries the stop marker. For example, cached {5: commands {12: [1, 2]}} becomes {5: {12:
     * code}}, where code has an object-level marker with command -1 and items for commands 1 and
     * 2, each with type and code -1. It returns an empty map when nothing is cached.
     */
    private Map<Integer, Map<Integer, CfgErrorCode>> createSelectData() {
        Map<Integer, Map<Integer, CfgErrorCode>> map = new HashMap<Integer, Map<Integer, CfgErrorCode>>();

        if (null == cachedObjectMap) {
            return map;
        }

        for (Map.Entry<Integer, CfgObjectBean> entry : cachedObjectMap.entrySet()) {
            int neId = entry.getKey();
            Map<Integer, CfgErrorCode> itemMap = new HashMap<Integer, CfgErrorCode>();
            map.put(neId, itemMap);

            CfgObjectBean objectBean = entry.getValue();

            Map<Integer, List<Integer>> cmdMap = objectBean.getCommandMap();

            for (Map.Entry<Integer, List<Integer>> cmdEntry : cmdMap.entrySet()) {
                int objId = cmdEntry.getKey();

                CfgErrorCode errorCode = new CfgErrorCode();
                itemMap.put(objId, errorCode);

                List<CfgErrorInfor> errorInforItems = new ArrayList<CfgErrorInfor>();
                List<Integer> cmdIds = cmdEntry.getValue();

                for (int i = 0; i < cmdIds.size(); i++) {
                    errorInforItems.add(createStopCfgErrorInfor(cmdIds.get(i)));
                }

                // Command code -1 marks the entry that stands for the whole object rather than one
                // command.
                errorCode.setErrorInfor(createStopCfgErrorInfor(-1));
                errorCode.setErrorInforItems(errorInforItems);
            }
        }

        return map;
    }

    /**
     * Builds a marker with the given command code and both error type and error code set to -1.
     */
    private CfgErrorInfor createStopCfgErrorInfor(int cmdId) {
        CfgErrorInfor errorInfor = new CfgErrorInfor();
        errorInfor.setCmdCode(cmdId);
        errorInfor.setErrType(-1);
        errorInfor.setErrCode(-1);
        return errorInfor;
    }

    /**
     * Posts to the Swing thread, so workers and callbacks can call it from any thread. A null
     * progress passes null to updateActionStatus, STOP or READY pass true, and any other value
     * passes false. The stop action is instead enabled only for EXCUTING.
     */
    private void enableOperations(final Progress progress) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Boolean enabled = null;
                if (null != progress) {
                    enabled = progress == Progress.STOP
                            || progress == Progress.READY;
                }
                List<ConfigAction> actions = Actions.getConfigActions();
                for (ConfigAction action : actions) {
                    if (action instanceof StopAction) {
                        action.setEnabled(progress == Progress.EXCUTING);
                        continue;
                    } else {
                        action.updateActionStatus(enabled);
                    }
                }
            }
        });
    }

    /**
     * Handles an operation result; it is ignored when no task is running. The table and log are
     * updated on the calling thread with the server map and the cached selection, and timings go
     * to standard output. Only the final reset is posted to the Swing thread.
     */
    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.IConfigDataListner", subTypes = 1)
    public void onConfigResult(List<Object> configResult) {
        long step1;
        long step2;
        long step3;

        final Object[] result = configResult.toArray(new Object[configResult.size()]);

        if (this.isTaskDone()) {
            return;
        }

        Map<Integer, Map<Integer, CfgErrorCode>> map = (Map<Integer, Map<Integer, CfgErrorCode>>) result[1];//由于是内部方法通知，不作loadable判断
        // Built from the cached request, so the table and log can compare what was asked for with
        // what came back.
        Map<Integer, Map<Integer, CfgErrorCode>> selectMap = this.createSelectData();

        step1 = System.currentTimeMillis();
        System.out.println("开始更新节点状态");
        tableHandler.updateObjectExcuteStatus(map, selectMap, operationType, false);

        step2 = System.currentTimeMillis();
        System.out.println("更新节点状态结束，耗时：" + (step2 - step1));
        System.out.println("开始打印日志");
        logHandler.printLog(this.tableHandler, excuteDate, map, selectMap, this.operationType, false);

        step3 = System.currentTimeMillis();
        System.out.println("打印日志结束，耗时：" + (step3 - step2));

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                stopExcute();

            }
        });

    }

    /**
     * Handles the reply to the GETDEVCMD query sent by the add-item worker; it is ignored while no
     * task is running. Only the first element entry of the reply is used, and an empty reply
     * returns without resetting anything.
     */
    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.IConfigDataListner", subTypes = 2)
    public void onObjectSupport(List<Object> result) {
        final Object[] resultObjectArray = result.toArray(new Object[result.size()]);

        if (this.isTaskDone()) {
            return;
        }

        final Map<Integer, Map<Integer, int[]>> neIdToCommandMap = (Map<Integer, Map<Integer, int[]>>) resultObjectArray[1];

        if (neIdToCommandMap.isEmpty()) {
            return;
        }

        Map.Entry<Integer, Map<Integer, int[]>> entry = neIdToCommandMap.entrySet().iterator().next();
        final int neId = entry.getKey();
        final Map<Integer, int[]> map = entry.getValue();

        // The worker's background step is empty, so its done() runs the update later on the Swing
        // thread.
        SwingWorker<Void, Void> updateItemCommandWorker = createUpdateItemCommandWorker(neId, map);
        updateItemCommandWorker.execute();

    }

    /**
     * Applies a compare result to the table on the Swing thread, provided canLoadData accepts it.
     */
    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.IConfigDataListner", subTypes = 3)
    public void onCompareConfig(List<Object> configResult) {
        final Object[] result = configResult.toArray(new Object[configResult.size()]);

        if (!canLoadData(result)) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                Map<Integer, int[]> map = (Map<Integer, int[]>) result[1];
                tableHandler.updateCompareStatus(map);
            }
        });
    }

    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.IConfigDataListner", subTypes = 4)
    public void onDBConfigStatus(List<Object> configResult) {
        final Object[] result = configResult.toArray(new Object[configResult.size()]);

        if (!canLoadData(result)) {
            return;
        }
    }

    /**
     * The first element of a notification must be an Integer login index. Data is accepted only if
     * that index belongs to this client and a task is running; a notification for another login
     * index is dropped.
     */
    private boolean canLoadData(Object[] result) {
        int loginIndex = (Integer) result[0];

        if (loginIndex != ClientInfoFactory.create(0).getLoginIndex()
                || taskDone) {
            return false;
        }
        return true;
    }

    /**
     * Registers this window with the message dispatcher so the subscribed callbacks receive data.
     * onClose removes it, and the two are paired by initial and componentClosed.
     */
    public void onOpen() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.addListener(this, ClientInfoFactory.create(0), new String[0]);
    }

    public void onClose() {
        IMsgDispather dispather = Lookup.getDefault().lookup(IMsgDispather.class);
        dispather.removeListener(this);
    }

    /**
     * The background step adds the rows, then looks up the element's configuration scheme using
     * the cached sync capability. If the scheme is on, it asks the server for each object's
     * supported commands with task id 101. It returns true only when that request was sent and
     * reported success, and in that case the reset waits for onObjectSupport.
     */
    private SwingWorker<Boolean, Void> createAddItemWorker(final ConfigTableHandler configTableHandler,
            final ConfigTreeHandler configTreeHandler,
            final TreePath[] paths, final int selectedNeType,
            final long selectedNeId) {
        return new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() throws Exception {
                configTableHandler.addItems(configTreeHandler, paths);

                // When the capability query fails it returns 0, which is cached as false, so a
                // failed query is not repeated for that element.
                Boolean hasSynCap = deviceCapabilityMap.get(selectedNeId);
                if (null == hasSynCap) {
                    int synCap = getDeviceCapability(selectedNeId);
                    hasSynCap = (1 == synCap);
                    deviceCapabilityMap.put(selectedNeId, hasSynCap);
                }

                ConfigManagerConfiguration configuration = ConfigManagerConfigurationFactory.getInstance().getConfigManagerConfiguration(selectedNeType, hasSynCap);
                boolean configScheme = configuration.getConfigScheme();
                if (configScheme) {
                    IConfigManangerHelper helper = Lookup.getDefault().lookup(IConfigManangerHelper.class);

                    CfgParaBean paraBean = new CfgParaBean();
                    CfgOperationType getObjectCmdType = CfgOperationType.GETDEVCMD;
                    paraBean.setOperationType(getObjectCmdType);
                    CfgTaskBean cfgTaskBean = new CfgTaskBean();
                    cfgTaskBean.setTaskId(101);
                    paraBean.setTaskBean(cfgTaskBean);
                    // The login index here comes from CurrentUser, while other requests take it
                    // from ClientInfoFactory.create(0).
                    paraBean.setUserIndex(CurrentUser.getCurrentUserInfo().getOnlineUserInfo().getLoginIndex());

                    Map<Integer, CfgObjectBean> objectMap = configTableHandler.createSelectedObjectMap(paths, getObjectCmdType);

                    paraBean.setObjectMap(objectMap);

                    if (!paraBean.getObjectMap().isEmpty()) {
                        // operationType becomes GETDEVCMD, for which getOperationTypeString
                        // returns an empty label.
                        updateCommandStatus(getObjectCmdType);
                        ErrorCode errorCode = helper.operateConfig(ClientInfoFactory.create(800256), paraBean);

                        if (!ErrorCodeUtil.isSuccess(errorCode)) {
                            logger.error("query object supported commands fial:" + errorCode.toString());
                            return false;
                        }
                    } else {
                        // When no selected object can be queried, the worker returns false so
                        // done() resets at once.
                        return false;
                    }
                }
                return configScheme;
            }

            // Any failure, including cancellation, leaves configScheme false, so the state is
            // reset here. On success the state stays busy until the supported-command reply
            // arrives.
            @Override
            protected void done() {
                boolean configScheme = false;
                try {
                    configScheme = get();
                } catch (InterruptedException ex) {
                    logger.error("query object supported commands fial(InterruptedException):" + ex.toString());
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    logger.error("query object supported commands fial(ExecutionException):" + ex.toString());
                } catch (Exception exception) {
                    logger.error("query object supported commands fial(Exception):" + exception.toString());
                }
                if (!configScheme) {
                    stopProcess();
                    setDragDone(true);
                    setTaskDone(true);
                    enableOperations(null);
                }
                logger.error("add item completed, configScheme : " + configScheme);
            }
        };
    }

    /**
     * Applies the supported commands for element neId and, when that element's configuration
     * scheme is on, ends the add phase that createAddItemWorker left open.
     */
    private SwingWorker<Void, Void> createUpdateItemCommandWorker(final int neId, final Map<Integer, int[]> map) {
        return new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                return null;
            }

            @Override
            protected void done() {
                // on the event thread, after the item nodes that addItems queued there: the reply can come first
                tableHandler.updateObjectSupportedCommands(neId, map, CfgOperationType.GETDEVCMD);
                long selectedNeId = neId;
                // Looks up the element type again from the global node of type NET, because the
                // reply carries only the element id.
                ConfigTreeNode configTreeNode = CoreUtils.getNode(selectedNeId, NodeType.NET);
                int selectedNeType = configTreeNode.getObjectType();

                Boolean hasSynCap = deviceCapabilityMap.get(selectedNeId);
                if (null == hasSynCap) {
                    int synCap = getDeviceCapability(selectedNeId);
                    hasSynCap = (1 == synCap);
                    deviceCapabilityMap.put(selectedNeId, hasSynCap);
                }

                ConfigManagerConfiguration configuration = ConfigManagerConfigurationFactory.getInstance().getConfigManagerConfiguration(selectedNeType, hasSynCap);
                // Clears the tree selection once the commands have been applied.
                treeHandler.getTree().clearSelection();

                if (configuration.getConfigScheme()) {
                    setDragDone(true);
                    setTaskDone(true);
                    enableOperations(null);
                    stopProcess();
                }
            }
        };
    }

    /**
     * The background step returns null on success, ErrorCode(-1, -1) when nothing is selected,
     * ErrorCode(-1, -2) when an exception is thrown, and otherwise the server's error. The
     * operation id is chosen by operationType and stays 0 for any other type.
     */
    private SwingWorker<ErrorCode, Void> createExcuteWorker() {
        return new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                try {
                    IConfigManangerHelper helper = Lookup.getDefault().lookup(IConfigManangerHelper.class);
                    CfgParaBean paraBean = getConfigPara();
                    if (!paraBean.getObjectMap().isEmpty()) {
                        setCachedObjectMap(paraBean.getObjectMap()); // 缓存当前请求的对象数据
                        int operId = 0;
                        if (operationType == CfgOperationType.COMPARE) {
                            operId = 800258;
                        } else if (operationType == CfgOperationType.DOWNLOAD) {
                            operId = 800268;
                        } else if (operationType == CfgOperationType.UPLOAD) {
                            operId = 800267;
                        } else if (operationType == CfgOperationType.INCDOWNLOAD) {
                            operId = 800278;
                        } else if (operationType == CfgOperationType.INCUPLOAD) {
                            operId = 800277;
                        }

                        ErrorCode error = helper.operateConfig(ClientInfoFactory.create(operId), paraBean);
                        // Success (type 0 and code 0) becomes null, so done() has nothing to
                        // report, and the reset waits for onConfigResult.
                        if (0 == error.getType() && 0 == error.getCode()) {
                            error = null;
                        }
                        return error;
                    } else {
                        return new ErrorCode(-1, -1L);
                    }
                } catch (Exception e) {
                    return new ErrorCode(-1, -2L);
                }

            }

            @Override
            protected void done() {
                // A cancelled worker throws CancellationException from get(), which is caught
                // here. The code then stays null, and the stop worker handles the reset.
                ErrorCode excuteErrorCode = null;
                try {
                    excuteErrorCode = get();
                } catch (InterruptedException ex) {
                    logger.error("excuteSwingWorker fial(InterruptedException):" + ex.toString());
                } catch (ExecutionException ex) {
                    logger.error("excuteSwingWorker fial(ExecutionException):" + ex.toString());
                } catch (CancellationException ex) {
                    logger.error("excuteSwingWorker fial(CancellationException):" + ex.toString());
                }

                if (null != excuteErrorCode) {
                    int errorType = excuteErrorCode.getType();
                    long errorCode = excuteErrorCode.getCode();
                    // Errors of type -1 come from this client, so the state is reset and a dialog
                    // shows which case occurred. Server errors only raise an alert and leave the
                    // task running until another path, such as onConfigResult or cancellation,
                    // resets it.
                    if (-1 == errorType) {
                        resumeExacueteStatus();
                        if (-1 == errorCode) {
                            JideOptionPaneFactory.createDetailsDialog(resource.getString("tip.emptyItem"));
                        } else if (-2 == errorCode) {
                            JideOptionPaneFactory.createDetailsDialog("Exacution caught exception!");
                        }
                    } else {
                        ErrorCodeUtil.showAlerMsgLater(excuteErrorCode);
                    }
                }
            }
        };
    }

    /**
     * Help id for this window.
     */
    @Override
    public String getHelp() {
        return "ConfigManager";
    }

    public static String getId() {
        return TOPCOMPONENT_ID;
    }

    /**
     * Queries the element's capability, narrowing the id to int. It returns the configuration sync
     * version on success and 0 on any error, and logs how long the query took.
     */
    private int getDeviceCapability(long neId) {
        IDataModelExt dataModelExt = Lookup.getDefault().lookup(IDataModelExt.class);
        DeviceCapabilityBean deviceCapability = new DeviceCapabilityBean();
        long startTime = System.currentTimeMillis();
        ErrorCode error = dataModelExt.getDeviceCapability(ClientInfoFactory.create(0), (int) neId, deviceCapability, false);
        long endTime = System.currentTimeMillis();
        logger.info("Method getDeviceCapability() Query device capability cost:" + (endTime - startTime) + "millSecondsNeId = " + neId + " " + deviceCapability.toString());
        if (0 == error.getType() && 0 == error.getCode()) {
            return deviceCapability.getCapability().getCfgSynVersion();
        } else {
            return 0;
        }
    }

    /**
     * Applies the same selection checks as excute but returns null instead of showing dialogs. The
     * configuration is chosen from the first element's type and its cached capability, which is
     * null if that element was never added. The selected element count is stored so callers can
     * see when more than one is selected.
     */
    public ConfigManagerConfiguration getSelectedConfiguration() {
        TreeTable table = this.tableHandler.getTable();
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) {
            return null;
        }

        TreePath[] treePaths = table.getHierarchicalTree().getSelectionPaths();

        if (null == treePaths || 0 == treePaths.length) {
            return null;
        }

        Map<Long, Integer> selectedMap = this.getSelectedNeMap(treePaths);

        if (selectedMap.isEmpty()) {
            return null;
        }

        Iterator<Map.Entry<Long, Integer>> entryIterator = selectedMap.entrySet().iterator();
        Map.Entry<Long, Integer> fistEntry = entryIterator.next();
        long selectedNeId = fistEntry.getKey();
        int selectedNeType = fistEntry.getValue();

        Boolean hasSynCap = deviceCapabilityMap.get(selectedNeId);

        ConfigManagerConfiguration configuration = ConfigManagerConfigurationFactory.getInstance().getConfigManagerConfiguration(selectedNeType, hasSynCap);
        configuration.setSelectedNeCount(selectedMap.size());
        return configuration;
    }

    /**
     * True only when the paths resolve to exactly one network element.
     */
    private boolean isSingleNe(final TreePath[] paths) {
        Map<Long, Integer> selectedNeMap = this.getSelectedNeMap(paths);
        return selectedNeMap.size() == 1;
    }

    /**
     * Resolves each path to network element ids and their object types. A logic field contributes
     * all of its direct children, an element contributes itself, and any other node contributes
     * its nearest element ancestor. Duplicates collapse, so two objects under element 7 plus
     * element 7 itself give {7: type}, of size 1.
     */
    private Map<Long, Integer> getSelectedNeMap(final TreePath[] paths) {
        Map<Long, Integer> neMap = new HashMap<Long, Integer>();

        for (int i = 0; i < paths.length; i++) {
            TreePath path = paths[i];
            CfgObjectNode node = (CfgObjectNode) path.getLastPathComponent();

            NodeType type = node.getNodeType();

            if (NodeType.LOGICFIELD.equals(type)) {
                int count = node.getChildCount();
                for (int j = 0; j < count; j++) {
                    CfgObjectNode neNode = (CfgObjectNode) node.getChildAt(j);
                    if (neNode != null) {
                        neMap.put(neNode.getNodeId(), neNode.getObjectType());
                    }
                }
            } else if (NodeType.NET.equals(type)) {
                neMap.put(node.getNodeId(), node.getObjectType());
            } else {
                CfgObjectNode neNode = findNeNode(node);
                if (neNode != null && !neMap.containsKey(neNode.getNodeId())) {
                    neMap.put(neNode.getNodeId(), neNode.getObjectType());
                }
            }
        }

        return neMap;
    }

    /**
     * Walks up from the node's parent and returns the first ancestor of type NET, or null if none
     * is found. The node itself is not tested.
     */
    private CfgObjectNode findNeNode(CfgObjectNode node) {
        CfgObjectNode parent;
        while (node.getParent() != null) {
            parent = (CfgObjectNode) node.getParent();
            if (parent.getNodeType().equals(NodeType.NET)) {
                return parent;
            }

            node = parent;
        }

        return null;
    }

    /**
     * Accepts drops of tree paths onto the table. importData always returns false, even after
     * addItems has started, because the rows are added later by the worker.
     */
    class TableTranserHandler extends TransferHandler {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean canImport(TransferSupport support) {
            // A drop is refused while either an add or an operation is pending.
            if (!dragDone || !taskDone) {
                return false;
            }

            if (!support.isDrop()) {
                return false;
            }

            return true;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            try {
                Transferable transferable = support.getTransferable();
                // The dropped data must be a TreePath array under Common.LOCALFLAVOR. Any other
                // data throws, is logged and is refused.
                TreePath[] paths = (TreePath[]) transferable.getTransferData(Common.LOCALFLAVOR);

                if (null == paths || 0 == paths.length) {
                    return false;
                }

                // 同一时间只能选择一个NE下的对象
                if (!isSingleNe(paths)) {
                    JideOptionPaneFactory.createMessageDialog(resource.getString("tip.addSingelNe"), null);
                    return false;
                }

                addItems(paths);
            } catch (Exception e) {
                logger.error(e, e);
            }
            return false;

        }
    }
}
