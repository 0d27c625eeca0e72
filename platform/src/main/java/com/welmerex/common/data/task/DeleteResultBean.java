package com.welmerex.common.data.task;

/**
 * Names one run's result of a task to delete.
 */
public class DeleteResultBean {

    private int taskId;
    private int execIndex;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getExecIndex() {
        return execIndex;
    }

    public void setExecIndex(int execIndex) {
        this.execIndex = execIndex;
    }
}
