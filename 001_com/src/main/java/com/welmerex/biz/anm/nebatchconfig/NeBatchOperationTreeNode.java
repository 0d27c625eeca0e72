/*
 * Builds a tree node that holds a panel with a table of NEs, and runs one batch operation (the
 * INeBatchConfig field) on those NEs in the background. refreshData either rebuilds the rows from
 * NE beans or marks checked rows as runnable. It then starts a SwingWorker that submits one
 * callable per id to a five-thread pool and collects the results through a completion service.
 * Each result is written into the status and result cells on the event thread, and the progress
 * bar advances as results arrive. The model, neIdAndNeTypeMap, doneNum, the executing flag and the
 * latest executor are shared by the UI thread, the worker and the pool threads. getPanel must run
 * before refreshData or stopTask, because createPanel creates the progress bar and finds the
 * buttons that setTaskExecuteStatus uses.
 */
package com.welmerex.biz.anm.nebatchconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.cellrender.CheckBoxTableRender;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.dualtree.cmtree.LogicDomainNode;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.LogicDomainBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * NE batch operation class
 */
public class NeBatchOperationTreeNode extends DefaultMutableTreeNode {

    /**
     * Supplies the task type, the per-NE eligibility check and the device write. It is set by the
     * two-argument constructor or setOperation, and it must be non-null before getPanel, because
     * initButtons relabels a button from its task type.
     */
    private INeBatchConfig operation;

    /**
     * Set once createPanel has run, so every later getPanel call returns the same panel.
     */
    private boolean init = false;
    private JPanel panel;
    private FHTable table;
    private NeBatchConfigTableModel model;
    /**
     * Rebuilt at each run and holds that run's submitted callables.
     */
    private List<NeBatchConfigTaskCallable> callableList;
    /**
     * A new fixed pool is created at each run, and this field always points at the newest one.
     * stopTask shuts down only that pool.
     */
    private ExecutorService executor;
    /**
     * Upper bound on how many NE commands run at the same time within one run.
     */
    private final static int CORE_THREAD_NUM = 5;
    /**
     * Count of results the worker loop has accounted for. It is reset to 0 at each run and raised
     * by addResultToTableModel and by a failed future.
     */
    private volatile int doneNum;
    /**
     * 批量配置任务操作按钮
     */
    private JButton batchConfigButton;
    /**
     * 重新开始按钮
     */
    private JButton reStartButton;
    /**
     * 停止任务按钮
     */
    private JButton stopButton;
    /**
     * 是否正在执行批量任务
     */
    private volatile boolean executingTaskStaus = false;
    /**
     * Mirrors whether any row has its used checkbox checked. The model listener added in
     * initButtons keeps it updated.
     */
    private volatile boolean isEnableRestarted;
    protected Logger loggerTc = Logger.getLogger(getClass());
    private JProgressBar progressBar;
    /**
     * Looked up once and used to fetch the NE and logic-domain beans for the logic-domain column.
     */
    private ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);

    private static ResourceBundle resourceBundle = ResourceManager.getBundle(
            NeBatchOperationTreeNode.class);
    /**
     * Passed to model.setUnsearchCols so the hidden NE id column is left out of searching.
     */
    private String[] unsearchCols = new String[]{
            resourceBundle.getString("neId")};

    /**
     * <网络单元ID,网络单元类型>map
     * 用于在NeBatchConfigTaskCallable中判断批量操作是否可以对网络单元执行
     */
    private HashMap<Integer, Integer> neIdAndNeTypeMap = new HashMap<Integer, Integer>();

    /**
     * Gives the model column order 0 to 6: hidden NE id, used checkbox, logic domain, name, IP,
     * status and result. Code below addresses columns 0, 1, 5 and 6 by index, so reordering this
     * array means updating those indices too.
     */
    private String[] tableColumnNames = new String[]{
            resourceBundle.getString("neId"),
            resourceBundle.getString("used"),
            resourceBundle.getString("logicDomain"),
            resourceBundle.getString("neName"),
            resourceBundle.getString("neIp"),
            resourceBundle.getString("status"),
            resourceBundle.getString("resultInfo")};

    /**
     * Resolved from the runtime class, so a subclass reads its own bundle, while the static
     * resourceBundle is always this class's. Button labels are matched against this one.
     */
    private final ResourceBundle bundle;
    /**
     * Latest worker. stopTask cancels it.
     */
    private SwingWorker taskWorker;

    public NeBatchOperationTreeNode(Object userObject) {
        super(userObject);
        bundle = ResourceManager.getBundle(this.getClass());
        // Only the used column (1) is editable, and only while no task runs. If the edited row is
        // part of the selection, every other selected row is first set to the opposite of this
        // row's current value, so one click toggles the whole selection. Example: rows 2, 4 and 7
        // are selected and row 4 holds false, so editing row 4 sets rows 2 and 7 to true, and row
        // 4 is left to the edit itself.
        model = new NeBatchConfigTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (!executingTaskStaus && column == 1) {
                    // getSelectedRows gives view indices while row is a model index, so each
                    // selected index is converted before comparing, since the row sorter can
                    // reorder rows.
                    int[] selectedRows = table.getSelectedRows();
                    for (int selectRow : selectedRows) {
                        if (table.convertRowIndexToModel(selectRow) == row) {
                            boolean used = (Boolean) model.getValueAt(row,
                                    column);
                            for (int usedRow : table.getSelectedRows()) {
                                int usedModelRow = table.convertRowIndexToModel(usedRow);
                                if (usedModelRow != row) {
                                    model.setValueAt(!used, usedModelRow, column);
                                }
                            }
                            break;
                        }
                    }
                    // Column 1 is editable even when the edited row is not in the selection; only
                    // the group toggle is skipped.
                    return true;
                }
                return false;
            }
        };
        // The table is created after the model so that isCellEditable can reach it. The sorter
        // means view and model indices can differ from here on.
        table = new FHTable(model);
        table.setAutoCreateRowSorter(true);
    }

    public NeBatchOperationTreeNode(INeBatchConfig operation,
                                    Object userObject) {
        this(userObject);
        this.operation = operation;
    }

    public INeBatchConfig getOperation() {
        return operation;
    }

    public void setOperation(INeBatchConfig operation) {
        this.operation = operation;
    }

    /**
     * Builds the panel on the first call only. Callers need this before starting or stopping
     * tasks, because setTaskExecuteStatus touches the progress bar and the buttons created here.
     */
    public JPanel getPanel() {
        if (!init) {
            panel = createPanel();
            init = true;
        }
        return panel;
    }

    private JPanel createPanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());

        // set model's data and model's columnIdentifiers, model unsearch
        // columns
        model.setDataVector(new Vector(), new Vector(Arrays
                .asList(tableColumnNames)));
        // Column identifiers come from tableColumnNames and rows start empty; refreshData fills
        // them later.
        model.setUnsearchCols(unsearchCols);
        // set table column style
        setTableColumnStyle();
        // hide column
        table.hideColumn(resourceBundle.getString("neId"));

        // set table height
        MiscUtils.setTableHeight(table);
        // Created before the mouse adapter so the same adapter can listen on both the table and
        // its scroll pane.
        JScrollPane jsp = new JScrollPane(table);
        jsp.getViewport().setBackground(Color.WHITE);
        UIUtil.setMatteBorder(jsp);
        tablePanel.add(jsp, BorderLayout.CENTER);

        // Shared by the popup adapter and the status bar, so both draw their actions from the same
        // menu path.
        String menuPath = "Popup/NeBatchConfigTableModel";
        
        TreeTableMouseAdapter treeTableMouseAdapter = new TreeTableMouseAdapter(
        		table, menuPath);
        table.addMouseListener(treeTableMouseAdapter);
        // Listening on the scroll pane as well lets clicks in the empty area below the rows reach
        // the popup adapter.
        jsp.addMouseListener(treeTableMouseAdapter);

        // initialize progress bar
        initProgressBar();
        // The progress bar must exist before this call, because it is placed into the status bar.
        JPanel stausBar = StatusBarFactory.createStatusBar(menuPath, progressBar, table);
        // Takes the status bar's third component (index 2) as the panel holding the action buttons
        // that initButtons searches by label.
        JPanel buttonPanel = (JPanel) stausBar.getComponent(2);
        initButtons(buttonPanel);
        tablePanel.add(stausBar, BorderLayout.SOUTH);
        tablePanel.add(ToolBarFactory.createToolBar(null, table),
                BorderLayout.NORTH);
        return tablePanel;
    }

    /**
     * Indices are model column positions, matching tableColumnNames, and the narrow column 1 holds
     * the checkbox renderer.
     */
    private void setTableColumnStyle() {
        table.getColumnModel().getColumn(1).setCellRenderer(
                new CheckBoxTableRender());
        // set table column width
        TableUtil.setColumnWidth(table, 1, 40);
        TableUtil.setColumnWidth(table, 2, 200);
        TableUtil.setColumnWidth(table, 3, 200);
        TableUtil.setColumnWidth(table, 4, 100);
        TableUtil.setColumnWidth(table, 5, 60);
        TableUtil.setColumnWidth(table, 6, 500);
        table.setAutoResizeMode(5);
    }

    /**
     * Runs in two modes. With isClearData, rows are rebuilt from neIds, and ids whose bean is not
     * an NEBean are dropped from both the table and the task list. Example: ids 10, 11 and 12,
     * where 11 resolves to another bean type, give rows and tasks for 10 and 12 only. Without it,
     * neIds run unchanged and checked rows are marked runnable. Those ids must come from an
     * earlier clearing refresh, because the callable reads each NE type from neIdAndNeTypeMap.
     */
    public void refreshData(ArrayList<Integer> neIds, boolean isClearData) {
        // In restart mode the task list is the caller's list itself.
        List<Integer> taskIds = neIds;
        if (isClearData) {
            // A fresh list, so only ids that resolved to an NEBean are run.
            taskIds = new ArrayList<Integer>();
            // The map and the rows are cleared together so that the map always describes exactly
            // the listed NEs.
            neIdAndNeTypeMap.clear();
            model.clear();
            List<NEBean> neBeanList = new ArrayList<NEBean>();
            IPropertyBeanManager manager = Lookup.getDefault().lookup(
                    IPropertyBeanManager.class);
            for (int neId : neIds) {
                AbstractTypeBean typeBean = manager
                        .find(neId);
                if (typeBean instanceof NEBean) {
                    neBeanList.add((NEBean) typeBean);
                    taskIds.add(neId);
                }
            }
            int size = neBeanList.size();
            for (int i = 0; i < size; i++) {
                Vector v = new Vector();
                NEBean neBean = neBeanList.get(i);
                int neId = neBean.getObjId();
                int neType = neBean.getNeType();
                // This map, filled only here, is where each callable looks up its NE type.
                neIdAndNeTypeMap.put(neId, neType);
                v.add(neId);
                // The used checkbox starts unchecked, so the restart button stays disabled until a
                // row is checked.
                v.add(false);
                v.add(getNeLogicAddress(neId));
                v.add(neBean.getName());
                v.add(neBean.getIp());
                // A new row starts as waiting with an empty result; the callable changes it to
                // runnable once it starts.
                v.add(getStatusInfo(NeBatchConfigTaskStatus.WAITING));
                v.add("");
                model.addRow(v);
            }
        } else {
            updateTaskStatusInfo(true);
        }
        // A new run starts on every call in both modes, replacing the worker and executor
        // references.
        startNeBatchConfigTask(taskIds);
    }

    /**
     * Builds the logic-domain text for an NE from its parent's domain path, adding a trailing
     * slash unless the parent id is 0 or 3, whose path is already "/". Example: a parent whose
     * path is "/B/C" gives "/B/C/", and a parent id of 3 gives "/".
     */
    private String getNeLogicAddress(int id) {
        NEBean neBean = null;
        try {
            neBean = cmModel.getNE(
                    ClientInfoFactory.create(0),
                    id);
        } catch (IceException | BeanAdaptException | QueryException ex) {
            // A failed NE query is only logged. The null bean then leaves the logic-domain cell
            // empty.
            loggerTc.error(ex, ex);
        }
        if (neBean == null) {
            return "";
        }
        int parentId = neBean.getParentId();
        StringBuilder sb = new StringBuilder();
        sb.append(getDomainLogicAddress(parentId));
        if (parentId != 3
                && parentId != 0) {
            sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Ids 0 and 3 return "/" without a query, and a domain that cannot be loaded gives an empty
     * string.
     */
    private String getDomainLogicAddress(int id) {
        if (id == 0 || id == 3) {
            return "/";
        }
        LogicDomainBean logicDomainBean = queryLogicDomain(id);
        if (logicDomainBean == null) {
            return "";
        }
        return getDomainLogicAddress(id, logicDomainBean);
    }

    /**
     * Returns null after logging any of the three listed query exceptions; callers treat null as
     * the end of the path.
     */
    private LogicDomainBean queryLogicDomain(int id) {
        LogicDomainBean logicDomainBean = null;
        try {
            logicDomainBean = cmModel.getLogicDomain(
                    ClientInfoFactory.create(0),
                    id);
        } catch (IceException | BeanAdaptException | QueryException ex) {
            loggerTc.error(ex, ex);
        }
        return logicDomainBean;
    }

    /**
     * Starts with "/" plus this domain node's text, then walks up the parents, prepending "/" and
     * each ancestor's text. The walk stops at the first ancestor whose own parent id is 0, or
     * whose lookup fails, and that ancestor is left out. Example: domain C under B, B under A, A
     * under 0 gives "/C", then "/B/C", then stops at A. Ancestors whose text is empty are skipped.
     */
    private String getDomainLogicAddress(int id,
            LogicDomainBean bean) {
        LogicDomainNode node = new LogicDomainNode(id, bean.getDomainName());
        if (node == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(node.toString());
        LogicDomainBean parentBean = queryLogicDomain(bean.getParentId());
        while (parentBean != null
                && parentBean.getParentId().intValue() != 0) {
            LogicDomainNode parentNode = new LogicDomainNode(bean.getUniId(),
                    parentBean.getDomainName());
            if (parentNode != null && !parentNode.toString().equals("")) {
                sb.insert(0, parentNode.toString());
                sb.insert(0, "/");
            }
            parentBean = queryLogicDomain(parentBean.getParentId());
        }
        return sb.toString();
    }

    /**
     * Shows a percentage from 0 to 100 and stays hidden until setTaskExecuteStatus makes it
     * visible and resets it at the start and end of a run.
     */
    private void initProgressBar() {
        progressBar = new JProgressBar();
        progressBar.setPreferredSize(new Dimension(125, 20));
        progressBar.setOrientation(JProgressBar.HORIZONTAL);
        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        progressBar.setVisible(false);
    }

    /**
     * get status info
     */
    private String getStatusInfo(NeBatchConfigTaskStatus status) {
        // The labels returned here are also what updateTaskStatusInfo compares column 5 against,
        // so status cells should be written through this method. Statuses not listed map to an
        // empty string.
        switch (status) {
            case RUNNABLE:
                return resourceBundle.getString("runnable");
            case WAITING:
                return resourceBundle.getString("wait");
            case DONE:
                return resourceBundle.getString("done");
            case FAIL:
                return resourceBundle.getString("fail");
            case STOP:
                return resourceBundle.getString("stop");
            default:
                return "";
        }
    }

    /**
     * An NE that failed the eligibility check gets only the no-permission message. Otherwise the
     * text is either a please-wait message, when the code or message is missing, or the error text
     * from getErrorMsg, each followed by the elapsed-seconds message with {param1} filled in.
     */
    private String getResultDisplayInfo(TaskResultDetailInfo info) {
        String resultInfo = "";
        // 判断是否可以执行操作
        if (!info.isEnableExecute()) {
            resultInfo = ResourceManager.getMessage(this.getClass(),
                    "noOperationPermission");
            return resultInfo;
        }
        // cost time
        long costTime = (System.currentTimeMillis() - info.getStartTime()) / 1000;
        ErrorCode resultCode = info.getErrorCode();
        ConfigErrorMessage errorMsg = info.getErrorMessage();
        if (resultCode == null || errorMsg == null) {
            String msg = ResourceManager.getMessage(SendCmdDialog.class,
                    "isSendingCmdPleaseWait");
            String costTimeMsg = ResourceManager.getMessage(
                    SendCmdDialog.class, "costTimeMsg");
            costTimeMsg = costTimeMsg.replace("{param1}", String.valueOf(
                    costTime));
            resultInfo = msg + " " + costTimeMsg;
        } else {
            String error = getErrorMsg(resultCode, errorMsg);
            String costTimeMsg = ResourceManager.getMessage(
                    SendCmdDialog.class, "costTimeMsg");
            costTimeMsg = costTimeMsg.replace("{param1}", String.valueOf(
                    costTime));
            resultInfo = error + " " + costTimeMsg;
        }
        return resultInfo;
    }

    /**
     * Returns an empty string when either argument is null. Once isSuccess(resultCode) holds, the
     * negated test inside is false, so the first branch runs exactly when the result code is a
     * success and the message code is 0 or more but not 1. Example: a success code with the
     * default message code 1 takes the else branch, giving ErrorCodeUtil's text.
     */
    protected String getErrorMsg(ErrorCode resultCode,
            ConfigErrorMessage errorMsgInfo) {
        String errorMsg = "";
        if (resultCode == null || errorMsgInfo == null) {
            return errorMsg;
        }
        int errorcode = errorMsgInfo.getErrorCode();
        if (ErrorCodeUtil.isSuccess(resultCode) && (!ErrorCodeUtil.isSuccess(
                resultCode) || errorcode >= 0 && errorcode != 1)) {
            StringBuilder error = new StringBuilder();
            List<ObjectErrorMessage> objectErrorMessages = errorMsgInfo
                    .getObjectError();
            if (objectErrorMessages != null) {
                for (int i = 0; i < objectErrorMessages.size(); i++) {
                    ObjectErrorMessage objectErrorMessage = objectErrorMessages
                            .get(i);
                    // Object error strings are joined with no separator after the not-success tip.
                    error.append(objectErrorMessage.getErrorString());
                }
            }
            String errorTip = ResourceManager.getMessage(SendCmdDialog.class,
                    "notSuccessMsg");
            errorMsg = errorTip + error.toString();
        } else {
            errorMsg = ErrorCodeUtil.getErrorMsg(resultCode);
        }
        return errorMsg;
    }

    /**
     * The executing flag, button states and progress bar are set on the calling thread before the
     * worker starts, so the stop button is enabled before any result arrives.
     */
    private void startNeBatchConfigTask(final List<Integer> selectedIds) {
        // 禁用批量操作按钮
        setTaskExecuteStatus(true);

        taskWorker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                executeTask(selectedIds);
                // Runs after executeTask returns for any reason, including an early break, so the
                // buttons and progress bar are restored at the end of each run.
                setTaskExecuteStatus(false);
                return null;
            }

            private void executeTask(List<Integer> selectedIds) {
                // Per-run state is reset here, because the same node can start any number of runs.
                doneNum = 0;
                int taskNum = selectedIds.size();
                callableList = new ArrayList<NeBatchConfigTaskCallable>();
                executor = Executors.newFixedThreadPool(CORE_THREAD_NUM);
                // Futures come back in completion order, not submission order, which is why
                // results are matched to rows by NE id.
                CompletionService<TaskResultDetailInfo> completionService =
                    new ExecutorCompletionService<TaskResultDetailInfo>(
                                executor);
                for (int neId : selectedIds) {
                    NeBatchConfigTaskCallable singleCallable =
                        new NeBatchConfigTaskCallable(neId);
                    callableList.add(singleCallable);
                    completionService.submit(singleCallable);
                }
                // Exits when doneNum reaches the number of submitted ids, on interruption such as
                // stopTask's cancel(true), or on the alarm-sync stop below.
                while (doneNum < taskNum) {
                    TaskResultDetailInfo errorDetailInfo = null;
                    try {
                        // 阻塞，直到队列里有可用的结果
                        Future<TaskResultDetailInfo> future
                            = completionService.take();
                        if (future != null) {
                            errorDetailInfo = future.get();
                        }
                    } catch (ExecutionException ex) {
                        loggerTc.error(ex, ex);
                        doneNum++;
                        continue;
                    } catch (InterruptedException ex) {
                        loggerTc.error(ex, ex);
                        break;
                    }

                    ErrorCode errorCode = errorDetailInfo.getErrorCode();
                    // A result with a null error code is skipped and not counted toward doneNum.
                    if (null == errorCode) {
                        continue;
                    }

                    addResultToTableModel(errorDetailInfo);
                    // Uses doneNum after addResultToTableModel has raised it. Example: 3 of 8 done
                    // gives 37.5, truncated to 37. The value is captured in a local so the posted
                    // lambda can use it.
                    int progressValue = (int) ((float) doneNum / (float) taskNum * 100);
                    SwingUtilities.invokeLater(() -> progressBar.setValue(progressValue));

                    // 告警同步任务返回类型为3的错误时，停止执行任务
                    if (progressValue < 100
                            && operation.getTaskType().equals(
                                    NeBatchConfigTaskType.NE_BATCH_ALARM_SYN)) {
                        if (errorCode.getType() == 3) {
                            SwingUtilities.invokeLater(() -> {
                                stopTask();
                                JideOptionPaneFactory.createDetailsDialog(
                                        resourceBundle.getString(
                                                "alarmErrorTip"), null, null);
                            });
                            break;
                        }
                    }
                }
                // Plain shutdown lets callables already queued run to completion, although their
                // results are no longer collected.
                executor.shutdown();

                model.fireTableDataChanged();
            }

            // Sets the status and result cells of the row whose hidden NE id (model column 0)
            // matches the result. Here doneNum grows only when such a row is found, and the loop in
            // executeTask runs until doneNum reaches the number of submitted ids, so every
            // submitted id needs a row in the model.
            private synchronized void addResultToTableModel(
                    TaskResultDetailInfo detailInfo) {
                String resultDisplayInfo = getResultDisplayInfo(
                        detailInfo);
                // The status starts as done and becomes fail when ErrorCodeUtil judges the code
                // and message together unsuccessful.
                String statusInfo = getStatusInfo(NeBatchConfigTaskStatus.DONE);
                if (!ErrorCodeUtil.isSuccess(detailInfo.getErrorCode(),
                        detailInfo.getErrorMessage())) {
                    statusInfo = getStatusInfo(NeBatchConfigTaskStatus.FAIL);
                }
                // The row scan runs on the worker thread, while the cell writes are posted to the
                // event thread with the row and status captured in final locals.
                int rowNum = getModel().getRowCount();
                for (int row = 0; row < rowNum; row++) {
                    int neIdValue = (int) model.getValueAt(row, 0);
                    if (neIdValue == detailInfo.getNeId()) {
                        final int resultRow = row;
                        final String resultStatus = statusInfo;
                        SwingUtilities.invokeLater(() -> {
                            model.setValueAt(resultStatus, resultRow, 5);
                            model.setValueAt(resultDisplayInfo, resultRow, 6);
                        });
                        doneNum++;
                        break;
                    }
                }
            }
        };
        // doInBackground runs on a SwingWorker thread, so the blocking take calls never hold up
        // the event thread.
        taskWorker.execute();
    }

    public NeBatchConfigTableModel getModel() {
        return model;
    }

    public void setModel(NeBatchConfigTableModel model) {
        this.model = model;
    }

    public boolean isExecutingTask() {
        return executingTaskStaus;
    }

    public void setExecutingTaskStatus(boolean isExecutingTask) {
        executingTaskStaus = isExecutingTask;
    }

    public boolean isEnableRestarted() {
        return isEnableRestarted;
    }

    public void setEnableRestarted(boolean isEnable) {
        isEnableRestarted = isEnable;
    }

    /**
     * cancel(true) interrupts the worker's blocking take, and shutdownNow interrupts running
     * callables and drops queued ones. Rows still showing runnable are then marked stopped with
     * their result cleared; rows still waiting keep the waiting label.
     */
    public void stopTask() {
        if (taskWorker != null) {
            taskWorker.cancel(true);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        setTaskExecuteStatus(false);
        updateTaskStatusInfo(false);
    }

    /**
     * Touches the progress bar and both buttons, so createPanel must have run and both buttons
     * must have been found. The restart button is not changed here; it follows the checkboxes
     * instead.
     */
    private void setTaskExecuteStatus(boolean isExecuting) {
        executingTaskStaus = isExecuting;
        progressBar.setVisible(isExecuting);
        progressBar.setValue(0);
        batchConfigButton.setEnabled(!isExecuting);
        stopButton.setEnabled(isExecuting);
    }

    /**
     * Each button's label is trimmed and stripped of its mnemonic, then compared with three bundle
     * keys. A key with no matching button leaves its field null. The batch-config button is
     * relabeled for the task type.
     */
    private void initButtons(JPanel buttonPanel) {
        Component[] components = buttonPanel.getComponents();
        for (Component component : components) {
            if (component instanceof JButton) {
                JButton button = (JButton) component;
                if (MiscUtils.removeMnemonic(button.getText().trim()).equals(
                        bundle.getString("NeBatchConfigObjectSelectAction"))) {
                    setBatchConfigButtonName(button);
                    batchConfigButton = button;
                }
                if (MiscUtils.removeMnemonic(button.getText().trim()).equals(
                        bundle.getString("NeBatchRestartTaskAction"))) {
                    reStartButton = button;
                    reStartButton.setEnabled(false);
                }
                if (MiscUtils.removeMnemonic(button.getText().trim()).equals(
                        bundle.getString("NeBatchStopTaskAction"))) {
                    stopButton = button;
                    stopButton.setEnabled(false);
                }
            }
        }
        // After every model change, the restart button is enabled exactly when at least one row
        // has column 1 set. Example: checking any one row enables it, and unchecking the last
        // checked row disables it again.
        model.addTableModelListener(e -> {
            for (int row = 0; row < model.getRowCount(); row++) {
                boolean isSelected = (boolean) model.getValueAt(row, 1);
                if (isSelected) {
                    reStartButton.setEnabled(true);
                    setEnableRestarted(true);
                    return;
                }
            }
            reStartButton.setEnabled(false);
            setEnableRestarted(false);
        });

    }

    /**
     * 重新开始时将选中行置为运行状态，否则将运行中的行置为停止状态
     */
    private void updateTaskStatusInfo(boolean isRestart) {
        String taskRunnableStatus = getStatusInfo(
                NeBatchConfigTaskStatus.RUNNABLE);
        String taskStopStatus = getStatusInfo(NeBatchConfigTaskStatus.STOP);
        int rowNum = getModel().getRowCount();
        // Stop mode compares the trimmed text of column 5 with the runnable label, and restart
        // mode uses the column 1 checkbox instead. Both clear the result column.
        if (!isRestart) {
            for (int row = 0; row < rowNum; row++) {
                String taskStatusValue = model.getValueAt(row, 5)
                        .toString().trim();
                if (taskStatusValue.equals(taskRunnableStatus)) {
                    model.setValueAt(taskStopStatus, row, 5);
                    model.setValueAt("", row, 6);
                }
            }
        } else {
            for (int row = 0; row < rowNum; row++) {
                boolean isSelectedValue = (boolean) model.getValueAt(row, 1);
                if (isSelectedValue) {
                    model.setValueAt(taskRunnableStatus, row, 5);
                    model.setValueAt("", row, 6);
                }
            }
        }
    }

    /**
     * 设置批量配置按钮名称
     */
    public void setBatchConfigButtonName(JButton button) {
        // Called from initButtons, so operation must be set before getPanel. Task types not listed
        // keep the button's original label.
        switch (operation.getTaskType()) {
            case NE_BATCH_TIMING:
                button.setText(bundle.getString("BatchTimingAction"));
                break;
            case NE_BATCH_ALARM_SYN:
                button.setText(bundle.getString("BatchSynAction"));
                break;
            case NE_BATCH_SAVE_CFG_TO_FLASH:
                button.setText(bundle.getString("BatchSaveToFalshAction"));
                break;
            default:
                break;
        }
    }

    /**
     * One callable per NE id. It checks whether the operation may run on that NE, posts the
     * runnable status to the NE's row, and writes to the device only if allowed, passing the
     * info's message object along. An ineligible NE returns the fresh default error code, and its
     * result shows the no-permission text.
     */
    private class NeBatchConfigTaskCallable implements
            Callable<TaskResultDetailInfo> {

        private int neId;

        public NeBatchConfigTaskCallable(int neId) {
            this.neId = neId;
        }

        @Override
        public synchronized TaskResultDetailInfo call() throws Exception {
            TaskResultDetailInfo info = new TaskResultDetailInfo();
            ErrorCode errorCode = new ErrorCode();
            // Unboxes the map value, so the id must have an entry from the last clearing refresh.
            int neType = neIdAndNeTypeMap.get(neId);
            // 通过neType,neID判断是否能对该网元进行操作
            boolean isEnableExecute = operation.isEnbaleExecute(neType, neId);
            info.setNeId(neId);
            info.setStartTime(System.currentTimeMillis());
            info.setIsEnableExecute(isEnableExecute);
            BusinessBean business = new BusinessBean();
            business.setNeID(neId);
            SwingUtilities.invokeLater(() -> {
                int rowNum = getModel().getRowCount();
                for (int row = 0; row < rowNum; row++) {
                    int neIdValue = (int) model.getValueAt(row, 0);
                    if (neIdValue == neId) {
                        model.setValueAt(getStatusInfo(
                                NeBatchConfigTaskStatus.RUNNABLE), row, 5);
                        break;
                    }
                }
            });
            if (isEnableExecute) {
                //发送配置命令
                errorCode = operation.writeDevice(business, info.getErrorMessage());
                if (operation.getTaskType().equals(
                        NeBatchConfigTaskType.NE_BATCH_ALARM_SYN)) {
                    // wait is legal here because call is synchronized on this callable, so it
                    // holds the monitor. This keeps the pool thread about one second after each
                    // alarm sync, and an interrupt from shutdownNow ends the call with
                    // InterruptedException.
                    this.wait(1000);
                }
            }
            info.setErrorCode(errorCode);
            return info;
        }
    }

    /**
     * Carries one NE's result from its callable to the worker loop. Both the error code and the
     * message start non-null, and the message code starts at 1, which steers getErrorMsg to
     * ErrorCodeUtil's text unless the write changes it.
     */
    private class TaskResultDetailInfo {
        private ErrorCode errorCode = new ErrorCode();
        private ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        private long startTime;
        private int neId;
        private boolean isEnableExecute;

        public TaskResultDetailInfo() {
            errorMessage.setErrorCode(1);
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }

        public ConfigErrorMessage getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(ConfigErrorMessage errorMessage) {
            this.errorMessage = errorMessage;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getNeId() {
            return neId;
        }

        public void setNeId(int neId) {
            this.neId = neId;
        }

        public boolean isEnableExecute() {
            return isEnableExecute;
        }

        public void setIsEnableExecute(boolean isEnableExecute) {
            this.isEnableExecute = isEnableExecute;
        }
    }
}
