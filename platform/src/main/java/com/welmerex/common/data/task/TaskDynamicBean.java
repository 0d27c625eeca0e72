/*
 * Holds a task's changing run state as plain fields that a TaskBean references through its dynamic
 * bean; each setter stores its value as given, so no range, consistency or format is enforced
 * here.
 */
package com.welmerex.common.data.task;

/**
 * The run state of a task: progress in percent, status, result and execution times.
 */
public class TaskDynamicBean {

    private long id;
    /**
     * Not clamped: values outside 0 to 100 are stored as given.
     */
    private int progress;
    private TaskStatus status;
    private boolean success;
    /**
     * Kept apart from success; setting success to true does not clear an old reason.
     */
    private String failReason;
    private int exeTime;
    /**
     * Last and next run times are strings, never parsed or compared here.
     */
    private String lastExeTime;
    private String nextExeTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /** Number of runs so far; 0 when the task has never run. */
    public int getExeTime() {
        return exeTime;
    }

    public void setExeTime(int exeTime) {
        this.exeTime = exeTime;
    }

    public String getLastExeTime() {
        return lastExeTime;
    }

    public void setLastExeTime(String lastExeTime) {
        this.lastExeTime = lastExeTime;
    }

    public String getNextExeTime() {
        return nextExeTime;
    }

    public void setNextExeTime(String nextExeTime) {
        this.nextExeTime = nextExeTime;
    }
}
