package com.welmerex.common.data.task;

import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;

/**
 * One result that a task reports for one object: the task id, the run number and the object, with
 * the decoded extend result.
 */
public class TaskResultBean extends DefaultBean<Long> {

    /** Id of the task the result belongs to. */
    public Long id;
    private int taskId;
    private int exeTime;
    private ObjectBean objectBean;
    private Object extendObject;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
        this.id = (long) taskId;
    }

    /** The run (execution index) that produced this result. */
    public int getExeTime() {
        return exeTime;
    }

    public void setExeTime(int exeTime) {
        this.exeTime = exeTime;
    }

    public ObjectBean getObjectBean() {
        return objectBean;
    }

    public void setObjectBean(ObjectBean objectBean) {
        this.objectBean = objectBean;
    }

    public Object getExtendObject() {
        return extendObject;
    }

    public void setExtendObject(Object extendObject) {
        this.extendObject = extendObject;
    }
}
