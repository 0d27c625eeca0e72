/*
 * Run-now and stop action for MSAN test tasks. For each selected task whose detail view is an
 * MsanResultComponent, it clears the result table, the export path and the red tip, and it resets
 * the table when the model type does not match the task's test mode. It then decides between
 * running and stopping by comparing its current NAME with the localized "exeNow" text, and sends
 * the matching request to the task helper on a SwingWorker. On the event thread, done flips the
 * run and stop buttons after a success and passes every returned code to endDelete.
 */
package com.welmerex.biz.anm.msanmanagement.action;

import com.welmerex.biz.anm.msanmanagement.task.MsanResultComponent;
import com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanDeltResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanLoopResultTableModel;
import com.welmerex.biz.anm.msanmanagement.task.model.MsanSeltResultTableModel;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskResultTableModel;
import com.welmerex.task.base.TaskRightTc;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.action.ExeTaskNowAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingWorker;

import org.openide.util.NbBundle;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;

/**
 * <p>Description:MSAN自动测试任务立即执行方法</p>
 * 
 */
public class ExecuteMsanTaskAction extends ExeTaskNowAction {
    /**
     * The localized run label, read once at construction; actionPerformed compares NAME against it
     * to choose run or stop.
     */
    private String enable;

    public ExecuteMsanTaskAction() {
        enable = NbBundle.getMessage(ExeTaskNowAction.class, "exeNow");
    }

    public String getActionName() {
        return NbBundle.getBundle(ExeTaskNowAction.class).getString("exeNow");
    }

    /**
     * Returns true unconditionally, so this action performs no permission check.
     */
    public boolean isHasPriviledge() {
        return true;
    }

    /**
     * <p>功能描述 : 执行任务</p>
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        // 选中的taskId数组
        final List<Long> objArr = getSelectedIdList();
        for (Long taskId : objArr) {
            IDefaultDetailComponent detailTc = TaskUtil.getDetailTcByTaskId(taskId);
            // instanceof is already false for null, and detail views of any other type are left
            // untouched.
            if (detailTc != null && (detailTc instanceof MsanResultComponent)) {
                MsanResultComponent tableTc = (MsanResultComponent) detailTc;
                MsanResultTabComponent resultTc = tableTc.getExecuteResultTabComponent();
                if (resultTc.getTableModel() != null) {
                    resultTc.getTableModel().clearTable();
                }
                // An empty export path makes ExportLocaleFileAction show its no-file message for
                // tasks that are not port status tests.
                resultTc.setExportFilePath("");
                resultTc.showRedTip("");

                // The cast requires the task's extend bean to be an MsanEndtoEndTaskParamIce; any
                // other type throws ClassCastException on the event thread before the worker
                // starts.
                MsanEndtoEndTaskParamIce extendBean = (MsanEndtoEndTaskParamIce) resultTc.getTaskBean().getExtendBean();
                updateTableModel(resultTc, extendBean.iTestMode);

            }
        }

        // 如果当前是执行，则改为停止
        final boolean exeTask = this.getValue(Action.NAME).equals(enable);

        final SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {


            @Override
            protected ErrorCode doInBackground() {
                if (exeTask) {
                    // Run and stop each build their request context from a different value passed
                    // to TaskUtil.create. Both send the same objArr, which is captured before the
                    // worker starts.
                    return TaskUtil.getTaskHelper().exeTaskNow(TaskUtil.create(800291),
                            objArr);
                } else {
                    return TaskUtil.getTaskHelper().stopExeTaskNow(TaskUtil.create(0), objArr);
                }
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a failure in doInBackground as ExecutionException, which is
                    // only logged; the buttons and endDelete are then skipped.
                    ErrorCode errorCode = get();
                    boolean isSuccess = ErrorCodeUtil.isSuccess(errorCode);
                    if (isSuccess) {
                        // 立即执行成功后，禁用当前按钮，使能停止按钮；停止成功后则相反
                        final TaskRightTc taskRightTc = getTaskRightTc();
                        if (taskRightTc != null) {
                            // After a successful run, the run button is disabled and the stop
                            // button enabled; after a successful stop, the reverse. A failed call
                            // leaves both buttons as they were.
                            taskRightTc.getExeNowButton().setEnabled(!exeTask);
                            taskRightTc.getStopButton().setEnabled(exeTask);
                        }
                    }
                    endDelete(errorCode, null);
                } catch (InterruptedException | ExecutionException e1) {
                    LogUtil.error(e1);
                }

            }

        };

        worker.execute();
    }

    private void updateTableModel(MsanResultTabComponent resultTc, int testType) {
        final TaskResultTableModel tableModel = (TaskResultTableModel) resultTc.getTableModel();
        // Test mode 0 matches the SELT model, 1 the DELT model and 2 the LOOP model. For example,
        // a DELT table on a mode-0 task receives an empty list through fireTableModel. A model of
        // any other class is never touched.
        if (((tableModel instanceof MsanSeltResultTableModel) && (testType != 0))
                || ((tableModel instanceof MsanDeltResultTableModel) && (testType != 1))
                || ((tableModel instanceof MsanLoopResultTableModel) && (testType != 2))) {
            List<TaskResultBean> vevObj = new ArrayList<>();
            resultTc.fireTableModel(vevObj);
        }
    }

}
