/*
 * Supplies task data for three xDSL task types to a task tree view. Each added task is cached in
 * the inherited task map. For port status tests only, a background Swing worker asks the looked-up
 * management helper for the latest result, passing a callback tied to the view held by tc, and
 * starts that callback receiving once the worker ends. Extension bytes are decoded into an
 * end-to-end task parameter object.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.expansiontool.IMsanManagementHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.DefaultDataProvider;
import com.welmerex.task.base.TaskTreeTopComponent;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

import unmapi.servicecfg.MsanEndtoEndTaskParamIceHolder;

public class MsanDataProvider extends DefaultDataProvider {

    private Logger logger = Logger.getLogger(getClass());

    private TaskTreeTopComponent tc;

    public List<TaskType> getTaskTypeList() {
        return Arrays.asList(new TaskType[] { TaskType.XDSL_LINE_TEST,
            TaskType.XDSL_PORT_STATUS_TEST, TaskType.XDSL_PORT_FULFILLMENT });
    }

    /**
     * Loads the bytes into the holder and returns its value; any decoding exception is logged and
     * null is returned, so callers must accept null.
     */
    public Object getExtendsBeanFromIce(Object object, byte[] extend) {
        MsanEndtoEndTaskParamIceHolder extendIce = new MsanEndtoEndTaskParamIceHolder();
        try {
            RawSerializeTool tool = new RawSerializeTool();
            tool.load(extend, extendIce, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            return extendIce.value;
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return null;
    }

    /**
     * Each bean is stored before its result query starts, and a repeated id replaces the earlier
     * map entry.
     */
    public void onAdd(List<TaskBean<Long>> addedBeans) {
        for (TaskBean<Long> taskBean : addedBeans) {
            taskMap.put(taskBean.getId(), taskBean);
            queryTaskReasult(taskBean);
        }
    }

    /**
     * Other task types return at once; the query condition narrows the long id to an int and asks
     * only for the last result.
     */
    private void queryTaskReasult(TaskBean<Long> taskBean) {
        if (taskBean.getTaskType() != TaskType.XDSL_PORT_STATUS_TEST) {
            return;
        }
        final ClientInfoBean info = TaskUtil.create(0);
        final TaskQueryConditionBean taskQueryConditionBean = new TaskQueryConditionBean();
        taskQueryConditionBean.setId(taskBean.getId().intValue());
        taskQueryConditionBean.setIsQueryLast(true);
        // The callback is built from whatever getTc holds now, so the view must be set before
        // tasks are added.
        final MsanPortStatusResultCallBack reportCallBack = new MsanPortStatusResultCallBack(
            (DefaultTreeTcTopComponent) getTc());
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() {
                // Errors from the lookup or the remote call are only logged, and the worker's
                // result is always null.
                try {
                    IMsanManagementHelper helper = Lookup.getDefault().lookup(
                        IMsanManagementHelper.class);
                    helper.getStatusTestTaskResult(info, taskQueryConditionBean, reportCallBack);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                }
                return null;
            }

            // Runs on the event dispatch thread after doInBackground, even when it failed, so
            // receiving always starts.
            @Override
            protected void done() {
                reportCallBack.getPullCallable().startReceive();
            }

        };
        worker.execute();
    }

    public TaskTreeTopComponent getTc() {
        return tc;
    }

    public void setTc(TaskTreeTopComponent tc) {
        this.tc = tc;
    }

}
