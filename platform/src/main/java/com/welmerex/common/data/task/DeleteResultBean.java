package com.welmerex.common.data.task;

/**
 * Names one run's result of a task to delete.
 */
public class DeleteResultBean {

    private long taskId;
    private int execIndex;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getExecIndex() {
        return execIndex;
    }

    public void setExecIndex(int execIndex) {
        this.execIndex = execIndex;
    }
}
