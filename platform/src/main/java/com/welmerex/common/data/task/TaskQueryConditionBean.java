package com.welmerex.common.data.task;

/**
 * Which task results to query: the task id, and whether only the last run is wanted.
 */
public class TaskQueryConditionBean {

    private int id;
    private boolean isQueryLast;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isQueryLast() {
        return isQueryLast;
    }

    public void setIsQueryLast(boolean isQueryLast) {
        this.isQueryLast = isQueryLast;
    }
}
