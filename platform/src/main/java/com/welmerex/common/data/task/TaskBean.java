/*
 * Carries one scheduled task between client and server as a bean of plain fields: ITaskHelper
 * queries, adds and edits tasks as lists of it, and its listeners and IProfileUpdateCallBack
 * receive it with Long ids. The generic id lives in the public field id, so getId, setId and
 * direct field access all read and write the same value. Schedule, objects, extend parameters and
 * run state sit in separate beans referenced by fields, and no setter checks or links any field
 * against another.
 */
package com.welmerex.common.data.task;

import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.core.CycleType;

/**
 * A task that the server runs on a schedule: its name, type, schedule, objects and extend
 * parameters, with the run state in the dynamic bean.
 *
 * @param <T> type of the task id
 */
public class TaskBean<T> extends DefaultBean<T> implements Cloneable {

    /** Task id given by the server. */
    public T id;
    private String taskName;
    private boolean used;
    /**
     * The cycle type is stored apart from the schedule bean; nothing here keeps the two
     * consistent.
     */
    private CycleType cyleType;
    /**
     * Start and end times are kept as strings and never parsed here, so no format check and no
     * start-before-end check happens in this class.
     */
    private String startTime;
    private String endTime;
    private TaskScheduleBean taskScheduleBean;
    private boolean bTemp;
    private TaskObjectBean objectBean;
    /**
     * Typed as Object, so the class it holds is not checked against taskType; a reader must cast
     * it.
     */
    private Object extendBean;
    private TaskType taskType;
    /**
     * Null until set, so a newly built task has no run state.
     */
    private TaskDynamicBean dynamicBean;
    private long creator;
    private String remark;

    /**
     * Reads the public field, so a value written straight to id is what this returns.
     */
    @Override
    public T getId() {
        return id;
    }

    @Override
    public void setId(T id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public CycleType getCyleType() {
        return cyleType;
    }

    public void setCyleType(CycleType cyleType) {
        this.cyleType = cyleType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public TaskScheduleBean getTaskScheduleBean() {
        return taskScheduleBean;
    }

    public void setTaskScheduleBean(TaskScheduleBean taskScheduleBean) {
        this.taskScheduleBean = taskScheduleBean;
    }

    /** True for a temporary task that runs once and is not listed. */
    public boolean isbTemp() {
        return bTemp;
    }

    public void setbTemp(boolean bTemp) {
        this.bTemp = bTemp;
    }

    public TaskObjectBean getObjectBean() {
        return objectBean;
    }

    public void setObjectBean(TaskObjectBean objectBean) {
        this.objectBean = objectBean;
    }

    public Object getExtendBean() {
        return extendBean;
    }

    public void setExtendBean(Object extendBean) {
        this.extendBean = extendBean;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    public TaskDynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(TaskDynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** A shallow copy: the schedule, object, extend and dynamic beans are shared. */
    @Override
    @SuppressWarnings("unchecked")
    public TaskBean<T> clone() {
        // Any exception from super.clone is rethrown as AssertionError, so callers of clone handle
        // no checked exception.
        try {
            return (TaskBean<T>) super.clone();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
