package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.treetc.DefaultTreeDetailComponent;
import java.util.List;
import org.openide.util.NbBundle;

/**
 * The table of the results of one task. A query asks the server for them; they arrive through
 * the report callback.
 */
public abstract class TaskResultTopComponent extends DefaultTreeDetailComponent<TaskResultBean, Long> {

    /** How long the server keeps sending results without a new one, in milliseconds. */
    private static final int QUERY_TIMEOUT = 20000;

    protected TaskBean taskBean;
    protected TaskQueryConditionBean taskQueryConditionBean;

    public TaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public TaskQueryConditionBean getTaskQueryConditionBean() {
        return taskQueryConditionBean;
    }

    public void setTaskQueryConditionBean(TaskQueryConditionBean taskQueryConditionBean) {
        this.taskQueryConditionBean = taskQueryConditionBean;
    }

    /** The model of the results is made for the task (its type may choose it): built once a task is given. */
    @Override
    protected boolean isTableModelReady() {
        return taskBean != null;
    }

    /** Shows the results of the task: all of its runs. */
    @Override
    public void setComponentValueByObject(DefaultBean obj) {
        super.setComponentValueByObject(obj);
        if (obj instanceof TaskBean) {
            taskBean = (TaskBean) obj;
            taskQueryConditionBean = new TaskQueryConditionBean();
            taskQueryConditionBean.setId(((Number) taskBean.getId()).intValue());
        }
    }

    @Override
    public String getTcId() {
        return getClass().getName();
    }

    @Override
    protected String getTabTitle() {
        return NbBundle.getMessage(TaskResultTopComponent.class, "taskResult");
    }

    /**
     * The query only opens the result topic; it runs on the event thread so that the table is built
     * (endDataLoad) before the pulled results, which come on the event thread after it, are put in.
     */
    @Override
    protected boolean isSyn() {
        return true;
    }

    /** Asks the server for the results; the report callback puts them into the table. */
    @Override
    protected ErrorCode queryData(List<TaskResultBean> vecData) {
        if (taskQueryConditionBean == null || !(getReportCallBack() instanceof TaskResultReportCallBack)) {
            return new ErrorCode();
        }
        TaskResultReportCallBack callBack = (TaskResultReportCallBack) getReportCallBack();
        if (callBack.getPullCallable() != null) {
            callBack.getPullCallable().cancel();
        }
        ErrorCode errorCode = TaskUtil.getTaskHelper().queryTaskResult(TaskUtil.create(0), taskQueryConditionBean,
                QUERY_TIMEOUT, callBack);
        if (errorCode.getType() == 0 && errorCode.getCode() == 0 && callBack.getPullCallable() != null) {
            callBack.getPullCallable().startReceive();
        }
        return errorCode;
    }
}
