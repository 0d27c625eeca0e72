/*
 * Builds a toolbar of task operations for a GeneralTablePanel and runs each operation against the
 * panel's data provider on a SwingWorker. The constructor first fills three OperationType arrays
 * through overridable init methods, then wraps each type in an Operation action, caches it and
 * adds an icon button for it. A button press goes through operationAction to the add, modify,
 * delete, start or stop path; add and modify go to abstract hooks, while addItem and modifyItem
 * run the matching calls with a bean. Each run starts a progress handle and posts status lines to
 * the panel's message box. It does the data-provider call and handleErrorCode in the background,
 * then in done() reports any exception, posts a ready line and finishes its own handle.
 */
package com.welmerex.biz.anm.iptv.component;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.VedioTaskBean;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;

/**
 * 构建列表operation
 */
public abstract class GenerateTableOperationBuilder {

    /**
     * Created in the constructor and filled with one button per operation; getToolBar hands out
     * this same instance.
     */
    protected JToolBar toolBar;

    /**
     * Filled by initEditeOperation before any button is built; if an override leaves it null, no
     * edit buttons and no separator are added.
     */
    protected OperationType[] editOperations;   // 添加，删除，批量修改

    /**
     * Filled by initDeviceOperation; its types get buttons, but operationAction has no branch for
     * READ_DEVICE or WRITE_DEVICE and updateOperationStatus leaves them as they are.
     */
    protected OperationType[] deviceOperations; // 读取设备配置，数据下发

    /**
     * Filled by initCustomizeOperation; its buttons come last, with no separator after them.
     */
    protected OperationType[] objectOperations;

    /**
     * Every Operation built in the constructor, in toolbar order; updateOperationStatus walks this
     * list to switch buttons on and off.
     */
    protected List<Operation> cachedOperations = new ArrayList<GenerateTableOperationBuilder.Operation>();

    /**
     * Field initializers run before the constructor body, so the button-building steps can already
     * read this bundle.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);

    private GeneralTablePanel generalTablePanel;

    /**
     * Progress handle of the most recent run; set by startProssessor and cleared only by
     * stopProssor. Each worker copies it when created so it can finish its own handle later.
     */
    private ProgressHandle processHandle;

    /**
     * The order matters: the arrays must be filled before the buttons are made from them. The init
     * methods are public and overridable and run inside this constructor, so an override runs
     * before a subclass's own fields are initialized and cannot rely on them.
     */
    public GenerateTableOperationBuilder(GeneralTablePanel generalTablePanel) {
        this.toolBar = new JToolBar();
        this.generalTablePanel = generalTablePanel;
        initOperation();
        initEditButton();
        initDeviceButton();
        initCustomize();
    }

    /**
     * Builds one enabled button per edit type and a separator after the group. The Action carries
     * only SMALL_ICON and no NAME, so Swing shows the icon with no text; the localized name is
     * kept in actionName.
     */
    private void initEditButton() {
        if (editOperations == null) {
            return;
        }
        for (OperationType editOperation : editOperations) {
            String actionName = getActionName(editOperation);
            Icon actionIcon = getOperationIcon(editOperation);
            Operation operationAction = new Operation(actionName, actionIcon, editOperation, true);
            cachedOperations.add(operationAction);
            JButton button = new JButton(operationAction);
            toolBar.add(button);
        }
        toolBar.addSeparator();
    }

    private void initDeviceButton() {
        if (deviceOperations == null) {
            return;
        }
        for (OperationType editOperation : deviceOperations) {
            String actionName = getActionName(editOperation);
            Icon actionIcon = getOperationIcon(editOperation);
            Operation operationAction = new Operation(actionName, actionIcon, editOperation, true);
            cachedOperations.add(operationAction);
            JButton button = new JButton(operationAction);
            toolBar.add(button);
        }
        toolBar.addSeparator();
    }

    private void initCustomize() {
        if (objectOperations == null) {
            return;
        }
        for (OperationType editOperation : objectOperations) {
            String actionName = getActionName(editOperation);
            Icon actionIcon = getOperationIcon(editOperation);
            Operation operationAction = new Operation(actionName, actionIcon, editOperation, true);
            cachedOperations.add(operationAction);
            JButton button = new JButton(operationAction);
            toolBar.add(button);
        }
    }

    /**
     * Types without a case get an empty string; START_TASK and STOP_TASK use the same bundle keys
     * as the labels from getOperationType.
     */
    public String getActionName(OperationType type) {
        switch (type) {
            case ADD:
                return bundle.getString("add");

            case DELETE:
                return bundle.getString("delete");
            case BATCHMODIFY:
                return bundle.getString("modify");

            case READ_DEVICE:
                return bundle.getString("readDevice");

            case WRITE_DEVICE:
                return bundle.getString("writeDevice");

            case START_TASK:
                return bundle.getString("startTask");

            case STOP_TASK:
                return bundle.getString("stopTask");

            default:
                return "";
        }
    }

    /**
     * Any type without its own case falls back to the add icon, so such a button looks like the
     * Add button.
     */
    public Icon getOperationIcon(OperationType type) {
        switch (type) {
            case ADD:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png");

            case DELETE:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png");

            case BATCHMODIFY:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/batchModify.png");

            case READ_DEVICE:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png");

            case WRITE_DEVICE:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/writeDeviceNew.png");

            case START_TASK:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/control.png");

            case STOP_TASK:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/stop.png");

            default:
                return IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png");
        }
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * 初始化操作, 增，删除，批量改等操作，一般设备下发会有默认的设置， 对象操作一般不相同
     * 不需要改则必须要这样，如果需要改则自行改
     */
    private void initOperation() {
        // Runs from the constructor before any button exists; subclasses change which types appear
        // by overriding the three public init methods.
        initEditeOperation();
        initDeviceOperation();
        initCustomizeOperation();
    }

    /**
     * An override may assign a different array, or null to drop the whole group.
     */
    public void initEditeOperation() {
        editOperations = new OperationType[]{OperationType.ADD, OperationType.DELETE, OperationType.BATCHMODIFY};
    }

    public void initDeviceOperation() {
        deviceOperations = new OperationType[]{OperationType.READ_DEVICE, OperationType.WRITE_DEVICE};
    }

    public void initCustomizeOperation() {
        objectOperations = new OperationType[]{OperationType.START_TASK, OperationType.STOP_TASK};
    }

    /**
     * Called from operationAction for ADD, on whatever thread fired the action; for a button press
     * that is the event thread.
     */
    public abstract void addItemAction();

    public abstract void modifyItemAction();

    /**
     * Generate table operation base on the operation type
     */
    protected class Operation extends AbstractAction {

        private static final long serialVersionUID = 8842696116208838468L;

        protected OperationType operationType;

        private String actionName;

        private boolean available;

        /**
         * The toolbar builders always pass enable=true, so their actions start both available and
         * enabled; available is set before setEnabled so the override already sees it.
         */
        protected Operation(String name, Icon icon, OperationType type, boolean enable) {
            putValue(SMALL_ICON, icon);
            this.actionName = name;
            this.operationType = type;
            this.available = enable;
            setEnabled(enable);
        }

        @Override
        public void setEnabled(boolean newValue) {
            if (!available) {
                super.setEnabled(false);
            } else {
                super.setEnabled(newValue);
            }
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public OperationType getOperationType() {
            return operationType;
        }

        public void setOperationType(OperationType operationType) {
            this.operationType = operationType;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
            setEnabled(available);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            operationAction(operationType);
        }
    }

    /**
     * Only ADD, DELETE, BATCHMODIFY, START_TASK and STOP_TASK do anything; other types reach
     * default and return.
     */
    public void operationAction(OperationType operationType) {
        switch (operationType) {
            case ADD:
                addItemAction();
                break;
            case DELETE:
                deleteTask();
                break;
            case BATCHMODIFY:
                modifyItemAction();
                break;
            case START_TASK:
                startTask();
                break;
            case STOP_TASK:
                stopTask();
                break;
            default:
                break;
        }
    }

    /**
     * The task name comes from the config id, and a fresh progress handle is started before
     * anything is posted. Messages come in this order: the label, the startAdd text, the success
     * or fail line from handleErrorCode, then the label plus ready.
     */
    public void addItem(final VedioTaskBean taskBean) {
        final String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskConfigId());
        final String addTask = replaceTaskName(getOperationType(OperationType.ADD), taskName);
        startProssessor(addTask);
        generalTablePanel.getMessageBox().showMessage(addTask);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            // Copied when the worker is created, just after startProssessor, so this worker
            // finishes its own handle even if a later run replaces processHandle.
            private final ProgressHandle handle = processHandle;

            @Override
            protected Void doInBackground() throws Exception {
                // Runs off the event thread, so both the data-provider call and the messages from
                // handleErrorCode happen on the worker thread. An exception thrown here surfaces
                // in done through reportWorkerResult.
                ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = generalTablePanel.getDataProvider().addTask(taskBean, configErrorMessage, OperationType.ADD);
                handleErrorCode(errorCode, configErrorMessage, OperationType.ADD);
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread once the background part ends, whether it
                // succeeded or threw, so the ready line and finishing the handle happen after a
                // failure too.
                reportWorkerResult(this, addTask);
                String ready = addBlank(readyBundle());
                generalTablePanel.getMessageBox().showMessage(addTask + ready);
                finishProssor(handle);
            }
        };
        String add = replaceTaskName(bundle.getString("startAdd"), taskName);
        generalTablePanel.getMessageBox().showMessage(add, IMessageBox.SEND);
        // execute is called last, so the start message is posted before any background result.
        worker.execute();
    }

    /**
     * Follows the same flow as addItem, with the BATCHMODIFY label, the startModi text and
     * modifyTask.
     */
    public void modifyItem(final VedioTaskBean taskBean) {
        final String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskConfigId());
        final String modifyTask = replaceTaskName(getOperationType(OperationType.BATCHMODIFY), taskName);
        startProssessor(modifyTask);
        generalTablePanel.getMessageBox().showMessage(modifyTask);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            private final ProgressHandle handle = processHandle;
            @Override
            protected Void doInBackground() throws Exception {
                ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = generalTablePanel.getDataProvider().modifyTask(taskBean, configErrorMessage);
                handleErrorCode(errorCode, configErrorMessage, OperationType.BATCHMODIFY);
                return null;
            }

            @Override
            protected void done() {
                reportWorkerResult(this, modifyTask);
                String ready = addBlank(readyBundle());
                generalTablePanel.getMessageBox().showMessage(modifyTask + ready);
                finishProssor(handle);
            }
        };
        String add = replaceTaskName(bundle.getString("startModi"), taskName);
        generalTablePanel.getMessageBox().showMessage(add, IMessageBox.SEND);
        worker.execute();
    }

    /**
     * 根据所属的网管的表格的数据来决定toolbar的可用状态，主要用于处理 批量修改，添加
     *
     * @param rowCount
     * @param selectRowCount
     */
    public void updateOperationStatus(int rowCount, int selectRowCount) {
        for (Operation operation : cachedOperations) {
            switch (operation.getOperationType()) {
                case ADD:
                    // Add is enabled only on an empty table: rowCount 0 enables it, and rowCount 1
                    // disables it.
                    operation.setEnabled((rowCount == 0));
                    break;
                case DELETE:
                case BATCHMODIFY:
                case START_TASK:
                case STOP_TASK:
                    // These need exactly one row with that row selected: 1 row and 1 selected
                    // enables; 1 row and 0 selected, or 2 rows and 1 selected, disables.
                    operation.setEnabled((rowCount == 1 && selectRowCount == 1));
                    break;
                default:
                    break;
            }
        }
    }

    // =========================================== start action ==================================

    public void deleteTask() {
        // Follows the same flow as addItem, but the data provider's deleteTask receives only the
        // error holder and no bean.
        final String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskConfigId());
        final String deleteTask = replaceTaskName(getOperationType(OperationType.DELETE), taskName);
        startProssessor(deleteTask);
        generalTablePanel.getMessageBox().showMessage(deleteTask);

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            private final ProgressHandle handle = processHandle;
            @Override
            protected Void doInBackground() throws Exception {
                ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = generalTablePanel.getDataProvider().deleteTask(configErrorMessage);
                handleErrorCode(errorCode, configErrorMessage, OperationType.DELETE);
                return null;
            }

            @Override
            protected void done() {
                reportWorkerResult(this, deleteTask);
                String ready = addBlank(readyBundle());
                generalTablePanel.getMessageBox().showMessage(deleteTask + ready);
                finishProssor(handle);
            }
        };
        String delete = replaceTaskName(bundle.getString("startDelet"), taskName);
        generalTablePanel.getMessageBox().showMessage(delete, IMessageBox.SEND);
        worker.execute();
    }

    public void startTask() {
        // Here the task name comes from getTaskOperationId.
        final String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskOperationId());
        final String startTask = replaceTaskName(getOperationType(OperationType.START_TASK), taskName);
        startProssessor(startTask);
        generalTablePanel.getMessageBox().showMessage(startTask);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            private final ProgressHandle handle = processHandle;

            @Override
            protected Void doInBackground() throws Exception {
                ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = generalTablePanel.getDataProvider().startTask(configErrorMessage);
                // sendToBack runs only when the start call succeeds, and before the result line. A
                // failure inside it posts its own error but does not change the success or fail
                // line from handleErrorCode.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    sendToBack(true);
                }
                handleErrorCode(errorCode, configErrorMessage, OperationType.START_TASK);
                return null;
            }

            @Override
            protected void done() {
                reportWorkerResult(this, startTask);
                String ready = addBlank(readyBundle());
                generalTablePanel.getMessageBox().showMessage(startTask + ready);
                finishProssor(handle);
            }
        };
        String start = replaceTaskName(bundle.getString("start"), taskName);
        generalTablePanel.getMessageBox().showMessage(start, IMessageBox.SEND);
        worker.execute();
    }

    public void stopTask() {
        final String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskOperationId());
        final String stopTask = replaceTaskName(getOperationType(OperationType.STOP_TASK), taskName);
        startProssessor(stopTask);
        // Unlike the other runs, the first label here is posted with the SEND type.
        generalTablePanel.getMessageBox().showMessage(stopTask, IMessageBox.SEND);
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            private final ProgressHandle handle = processHandle;
            @Override
            protected Void doInBackground() throws Exception {
                ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                ErrorCode errorCode = generalTablePanel.getDataProvider().stopTask(configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    sendToBack(false);
                }
                handleErrorCode(errorCode, configErrorMessage, OperationType.STOP_TASK);
                return null;
            }

            @Override
            protected void done() {
                reportWorkerResult(this, stopTask);
                String ready = addBlank(readyBundle());
                generalTablePanel.getMessageBox().showMessage(stopTask + ready);
                finishProssor(handle);
            }
        };
        String stop = replaceTaskName(bundle.getString("stop"), taskName);
        generalTablePanel.getMessageBox().showMessage(stop, IMessageBox.SEND);
        worker.execute();
    }

    private String readyBundle() {
        return bundle.getString("ready");
    }

    /**
     * Called from done, when the worker has already finished, so get returns at once; its job is
     * to surface an exception thrown in doInBackground.
     */
    private void reportWorkerResult(SwingWorker<Void, Void> worker, String operationName) {
        try {
            worker.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // A thrown exception posts two error lines: the label with fail, then the cause as
            // text, which is the word null when there is no cause.
            generalTablePanel.getMessageBox().showMessage(operationName + addBlank(bundle.getString("fail")), MessageBox.ERROR_TYPE);
            generalTablePanel.getMessageBox().showMessage(String.valueOf(e.getCause()), MessageBox.ERROR_TYPE);
        }
    }

    /**
     * Replaces every literal {taskName}: ("Add {taskName}", "T1") gives "Add T1". Text without the
     * placeholder comes back unchanged, and a null taskName makes String.replace throw
     * NullPointerException.
     */
    public String replaceTaskName(String task, String taskName) {
        return task.replace("{taskName}", taskName);
    }

    /**
     * In the Chinese locale phrases are joined with no space; otherwise "done" becomes " done", so
     * label plus result reads as two words.
     */
    public String addBlank(String string) {
        if (MiscUtils.isLocalChina()) {
            return string;
        } else {
            return " " + string;
        }
    }

    /**
     * Called from doInBackground, so its messages are posted from the worker thread. Success needs
     * both the returned code and the filled ConfigErrorMessage to pass. On failure the detail line
     * comes from ConfigErrorMessage when the code itself passed, and from the code otherwise;
     * either text is trimmed.
     */
    protected void handleErrorCode(ErrorCode errorCode, ConfigErrorMessage configErrorMessage, OperationType operationType) {
        String taskName = generalTablePanel.getDataProvider().getTaskName(generalTablePanel.getDataProvider().getTaskConfigId());
        final String operationName = replaceTaskName(getOperationType(operationType), taskName);
        if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(configErrorMessage)) {
            String success = bundle.getString("success");
            success = addBlank(success);
            generalTablePanel.getMessageBox().showMessage(operationName + success, MessageBox.SEND);
        } else {
            String fail = bundle.getString("fail");
            fail = addBlank(fail);
            generalTablePanel.getMessageBox().showMessage(operationName + fail, MessageBox.ERROR_TYPE);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                generalTablePanel.getMessageBox().showMessage(ErrorCodeUtil.errorToString(configErrorMessage).trim(), MessageBox.ERROR_TYPE);
            } else {
                generalTablePanel.getMessageBox().showMessage(ErrorCodeUtil.getErrorCodeMsg(errorCode).trim(), MessageBox.ERROR_TYPE);
            }
        }
    }

    /**
     * Gives the status label that replaceTaskName then fills; the default branch returns the stop
     * label for STOP_TASK and for any other type.
     */
    private String getOperationType(OperationType operationType) {
        switch (operationType) {
            case ADD:
                return bundle.getString("addTask");
            case DELETE:
                return bundle.getString("deletTask");
            case BATCHMODIFY:
                return bundle.getString("modiTask");
            case START_TASK:
                return bundle.getString("startTask");
            default:
                return bundle.getString("stopTask");
        }
    }

    /**
     * 任务启动和任务停止完成后要是前台执行指令
     */
    public void sendToBack(boolean isStart) {
        // Runs on the worker thread from startTask (true) or stopTask (false), only after that
        // call succeeded; its result only adds a message line.
        generalTablePanel.getMessageBox().showMessage(bundle.getString("sendToBack"));
        ErrorCode newerrorCode = generalTablePanel.getDataProvider().sendToBackEnd(isStart);
        if (!ErrorCodeUtil.isSuccess(newerrorCode)) {
            generalTablePanel.getMessageBox().showMessage(ErrorCodeUtil.getErrorCodeMsg(newerrorCode).trim(), MessageBox.ERROR_TYPE);
        } else {
            generalTablePanel.getMessageBox().showMessage(bundle.getString("executeSuccess"));
        }
    }

    public GeneralTablePanel getGeneralTablePanel() {
        return generalTablePanel;
    }

    public void startProssessor(String type) {
        // Only the latest handle is kept here. A second start before stopProssor replaces the
        // reference; each worker keeps its own handle and finishes it when done.
        int neID = generalTablePanel.getDataProvider().getBean().getObjId();
        // The progress bar shows in the frame that belongs to the object id of the provider's
        // bean.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neID);
        processHandle = frame.getProgressHandleFactory().createHandle(type);
        processHandle.start();
    }

    public void stopProssor() {
        // Returns at once when no handle is held, so repeated calls do nothing.
        if (processHandle == null) {
            return;
        }
        processHandle.finish();
        processHandle = null;
    }

    private void finishProssor(ProgressHandle handle) {
        // Example: add starts handle A, then delete starts B before A is done. A finishes, A
        // differs from B, so only A is finished and the field keeps B. When B finishes it matches,
        // so stopProssor finishes it and clears the field.
        if (handle == processHandle) {
            stopProssor();
        } else if (handle != null) {
            handle.finish();
        }
    }
}
