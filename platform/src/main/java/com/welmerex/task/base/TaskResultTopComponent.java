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
